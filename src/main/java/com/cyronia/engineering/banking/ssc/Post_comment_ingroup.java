package com.cyronia.engineering.banking.ssc;

/**
 * Posts a comment in a group, started with the extras "groupname" and "id"; it then shows in the
 * group's member posts. The form is Post_link_in_group's, with its own layout, path and text key.
 */
public class Post_comment_ingroup extends Post_link_in_group {
    {
        layout = R.layout.activity_post_comment_ingroup;
        path = "v3/upload_comment.php?";
        key = "comment";
    }
}
