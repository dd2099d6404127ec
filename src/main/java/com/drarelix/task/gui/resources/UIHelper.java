package com.drarelix.task.gui.resources;

import com.task.support.GUISupport.ImageUtils;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Every reader returns null when loading fails and discards the exception, so callers must handle
 * null.
 */
public class UIHelper {

    /**
     *  read image path from resource folder as image icon
     * @param image
     * @return
     */
    public static ImageIcon readImageIcon(String image) {
        ImageIcon imageIcon = null;
        try {
            // The loaded image is turned into a Toolkit image through its ImageProducer before
            // being wrapped in an ImageIcon.
            imageIcon =
                    new ImageIcon(Toolkit.getDefaultToolkit().createImage(
                            ImageUtils.loadBufferedImage(image,
                                    false, 1.0F).getSource()));
        } catch (Exception e) {
            // do nothing
        }
        return imageIcon;
    }

    /**
     * Read image path from resource folder as image 
     * @param image
     * @return
     */
    public static Image readImage(String image) {

        Image imageNew = null;
        try {
            // The BufferedImage is returned as its Image supertype.
            imageNew = ImageUtils.loadBufferedImage(image, false, 1.0F);
        } catch (Exception e) {
            // do nothing
        }
        return imageNew;
    }

    /**
     * Read image path from resource folder as image 
     * @param image
     * @return
     */
    public static BufferedImage readBufferedImage(String image) {

        BufferedImage imageBuf = null;
        try {
            imageBuf = ImageUtils.loadBufferedImage(image, false, 1.0F);
        } catch (Exception e) {
            // do nothing
        }

        return imageBuf;
    }
}
