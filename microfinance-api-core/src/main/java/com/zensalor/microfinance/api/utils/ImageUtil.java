package com.zensalor.microfinance.api.utils;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Writes Base64 images (id card photos) to files.
 */
public class ImageUtil {

    private static Logger logger = LoggerFactory.getLogger(ImageUtil.class);

    /**
     * Decodes base64 (a "data:...;base64," prefix is allowed) into the file at path; false when
     * there is no image or it cannot be decoded or written.
     */
    public static boolean decodeBase64ToImage(String base64, String path) {
        if (StringUtils.isEmpty(base64)) {
            return false;
        }
        try {
            String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
            Files.write(new File(path).toPath(), Base64.getMimeDecoder().decode(data));
            return true;
        } catch (Exception e) {
            logger.error("decodeBase64ToImage " + path, e);
            return false;
        }
    }
}
