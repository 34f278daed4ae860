/*
 * Holds an image's raw bytes in a serializable wrapper object.
 */
package com.talrovo.animatedlogotxtphoto.create;

import java.io.Serializable;

public class Avl_BitmapDataObject implements Serializable {

    public byte[] imageByteArray;
    private static final long serialVersionUID = 111696345129311948L;

}
