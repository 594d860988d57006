package com.bravira.beautyimage.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AUtils {

    /**
     * Reads the file at in whole, then writes it unchanged to out. The download passes one path as
     * both, which leaves the file as it was.
     */
    public static void onObtainInputStream(String in, String out) {
        try {
            InputStream input = new FileInputStream(in);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) > 0) {
                bytes.write(buffer, 0, count);
            }
            input.close();
            OutputStream output = new FileOutputStream(out);
            bytes.writeTo(output);
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
