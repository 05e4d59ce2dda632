package com.cyronia.engineering.banking.ssc.userprofile;

import com.cyronia.engineering.banking.ssc.Profile_common;

/**
 * Another user's profile, started with the extra "email": the screen Profile_common, which reads
 * that extra, under the name the avatars start.
 */
public class UserProfile extends Profile_common {
}
