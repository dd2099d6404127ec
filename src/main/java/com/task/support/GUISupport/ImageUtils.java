package com.task.support.GUISupport;

import com.drarelix.service.fileutil.FileUtilService;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Loads the application's images from the images folder on the class path.
 */
public class ImageUtils {

    /**
     * @param name file name inside FileUtilService.getImagesDir()
     * @param translucent when true the image is redrawn with the given opacity
     * @param alpha opacity from 0 to 1, used when translucent
     * @throws IOException when the image is missing or cannot be read
     */
    public static BufferedImage loadBufferedImage(String name, boolean translucent, float alpha) throws IOException {
        String path = FileUtilService.getInstance().getImagesDir() + name;
        InputStream in = ImageUtils.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("image not found " + path);
        }
        BufferedImage image;
        try {
            image = ImageIO.read(in);
        } finally {
            in.close();
        }
        if (image == null) {
            throw new IOException("not an image " + path);
        }
        if (!translucent) {
            return image;
        }
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = copy.createGraphics();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return copy;
    }
}
