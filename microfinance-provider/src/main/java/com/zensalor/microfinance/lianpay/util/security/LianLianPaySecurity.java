package com.zensalor.microfinance.lianpay.util.security;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts a pay_load for the LianLian gateway: the text under a fresh AES-128 key (CBC,
 * PKCS5 padding), the AES key under the gateway's RSA public key. The result is
 * base64(rsa(aesKey)) + "$" + base64(iv) + "$" + base64(aes(text)).
 */
public class LianLianPaySecurity {

    public static String encrypt(String text, String publicKey) throws Exception {
        PublicKey rsaKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)));
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(128);
        SecretKey aesKey = keyGenerator.generateKey();
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, rsaKey);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));

        Base64.Encoder encoder = Base64.getEncoder();
        return encoder.encodeToString(rsa.doFinal(aesKey.getEncoded())) + "$" + encoder.encodeToString(iv) + "$"
                + encoder.encodeToString(aes.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
