/*
 * Reply carrying a path, an image value and a message, all as text.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

public class PurposeImageModel {

    private String path, image, message;

    public String getPath() {
        return path;
    }

    public String getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }
}
