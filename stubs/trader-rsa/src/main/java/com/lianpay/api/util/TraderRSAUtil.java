package com.lianpay.api.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Stand-in for the TraderRSAUtil class of LianLian's merchant SDK, which no package registry
 * serves. It signs and checks the sign data with RSA (SHA1withRSA); keys are Base64 (PKCS#8
 * private, X.509 public), signatures Base64.
 */
public class TraderRSAUtil {

    private static final String ALGORITHM = "SHA1withRSA";

    /**
     * Signs data with the Base64 private key; null when the key or data is unusable.
     */
    public static String sign(String privateKey, String data) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey)));
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign(key);
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when sign is a valid signature of data under the Base64 public key.
     */
    public static boolean checksign(String publicKey, String data, String sign) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)));
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initVerify(key);
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getMimeDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }
}
