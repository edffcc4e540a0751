/*
 * Encrypts and decrypts byte arrays with RSA/ECB/PKCS1Padding, splitting input into blocks sized
 * for a 1024-bit key, and generates key pairs whose keys can be exported as Base64 text. The class
 * initializer loads the native library focus first, because the public key used for encryption
 * comes from the native getPublicKey(); if that load fails, the class cannot initialize. Both
 * crypto methods rebuild their key from Base64 text on every call, using X.509 encoding for the
 * public key and PKCS#8 for the private one.
 */
package com.sohu.focus.framework.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

/**
 * RSA加解密工具
 */
public final class RSAUtils {

	private static Map<String, String> cache;
	
	static{
		System.loadLibrary("focus");
		try {
			cache = RSAUtils.createKeyCache();
		} catch (Exception e) {
			// 忽略，下面重新赋值
		}
		// Runs after the try whatever createKeyCache returned or threw, so cache always ends up a
		// fresh empty HashMap.
		cache = new HashMap<String, String>();
	}
	
    /** 
     * 加密算法RSA 
     */  
    public static final String ALGORITHM = "RSA";  
    
    /** 
     * RSA公钥
     */  
    public static final String PUBLIC_KEY_NAME = "RSAPublicKey";  
  
    /** 
     * RSA私钥
     */  
    public static final String PRIVATE_KEY_NAME = "RSAPrivateKey";  
  
    /** 
     * RSA加密块大小 
     */  
    public static final int ENCRYPT_BLOCK_SIZE = 117;  
  
    /** 
     * RSA解密块大小 
     */  
    public static final int DECRYPT_BLOCK_SIZE = 128;  
  
    /** 
     * RSA密钥长度 
     */  
    public static final int KEY_SIZE = 1024;  
    
    /**
     * 文件后缀名
     */
    private static final String XML_SUFFIX = ".xml";
    
    /**
     * Returns the keys as objects under PUBLIC_KEY_NAME and PRIVATE_KEY_NAME; pass the map to
     * getPublicKeyString or getPrivateKeyString to get Base64 text.
     */
    public static Map<String, Object> generateKeyPair() throws Exception {
		KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGORITHM);
		// A fresh SecureRandom seeds each pair, so every call yields a different pair.
		keyPairGen.initialize(KEY_SIZE, new SecureRandom());
		KeyPair keyPair = keyPairGen.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey)keyPair.getPublic();
		RSAPrivateKey privateKey = (RSAPrivateKey)keyPair.getPrivate();
		Map<String, Object> keys = new HashMap<String, Object>();
		keys.put(PUBLIC_KEY_NAME, publicKey);
		keys.put(PRIVATE_KEY_NAME, privateKey);
		
		return keys;
	}
    
    /** 
     * 使用私钥，解密数据: 得到原文 
     */  
    public static byte[] decryptWithPrivateKey(byte[] data) throws Exception {  
 
        byte[] keyBytes = Base64.decode(getDefaultPrivateKey(), Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);  
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);  
        RSAPrivateKey privateKey = (RSAPrivateKey) keyFactory  
                .generatePrivate(keySpec);  
  
        // 对数据解密  
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        
        int inputLen = data.length;  
        ByteArrayOutputStream out = new ByteArrayOutputStream();  
        int offSet = 0;  
        byte[] cache;  
        int i = 0;  
        // 对数据分段解密  
        while (inputLen - offSet > 0) {  
            // Each ciphertext block is 128 bytes, the modulus size of a 1024-bit key, so 384 bytes
            // decrypt as three doFinal calls of 128 each; empty input skips the loop and returns
            // an empty array.
            if (inputLen - offSet > DECRYPT_BLOCK_SIZE) {  
                // doFinal leaves the cipher initialized with the same key, so one Cipher serves
                // every block.
                cache = cipher.doFinal(data, offSet, DECRYPT_BLOCK_SIZE);  
            } else {  
                cache = cipher.doFinal(data, offSet, inputLen - offSet);  
            }  
            out.write(cache, 0, cache.length);  
            i++;  
            // The offset is recomputed from the block count rather than advanced by the output
            // length, because decrypted blocks are shorter than the 128-byte input blocks.
            offSet = i * DECRYPT_BLOCK_SIZE;  
        }  
        byte[] decryptedData = out.toByteArray();  
        out.close();
  
        return decryptedData;  
    }  
  
    /** 
     * 使用公钥，加密数据: 密文 
     */  
    public static byte[] encryptWithPublicKey(byte[] data) throws Exception {  
    	
    	// Uses the native key, not getDefaultPublicKey.
    	byte[] keyBytes = Base64.decode(getPublicKey(), Base64.DEFAULT); 
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);  
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);  
        RSAPublicKey publicKey = (RSAPublicKey) keyFactory  
                .generatePublic(keySpec);  
  
        // 对数据加密  
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        
        int inputLen = data.length;  
        ByteArrayOutputStream out = new ByteArrayOutputStream();  
        int offSet = 0;  
        byte[] cache;  
        int i = 0;  
        // 对数据分段加密  
        while (inputLen - offSet > 0) {  
            // PKCS#1 v1.5 padding takes 11 of the 128 bytes, leaving 117 for data. For example,
            // 300 input bytes go in as 117, 117 and 66 and come out as three 128-byte blocks, 384
            // bytes in all, which decryptWithPrivateKey splits the same way.
            if (inputLen - offSet > ENCRYPT_BLOCK_SIZE) {  
                cache = cipher.doFinal(data, offSet, ENCRYPT_BLOCK_SIZE);  
            } else {  
                cache = cipher.doFinal(data, offSet, inputLen - offSet);  
            }  
            out.write(cache, 0, cache.length);  
            i++;  
            offSet = i * ENCRYPT_BLOCK_SIZE;  
        }  
        byte[] encryptedData = out.toByteArray();  
        out.close();  
  
        return encryptedData;  
    }
    
    public static String getPrivateKeyString(Map<String, Object> keyMap){
    	// Base64.DEFAULT wraps output lines, so the text may contain newlines; a map without this
    	// entry throws NullPointerException.
    	return Base64.encodeToString(((RSAPrivateKey) keyMap.get(PRIVATE_KEY_NAME)).getEncoded(), Base64.DEFAULT);
    }
    
    public static String getDefaultPrivateKey(){
    	
    	return "";
    }
    
    public static String getPublicKeyString(Map<String, Object> keyMap){
    	return Base64.encodeToString(((RSAPublicKey) keyMap.get(PUBLIC_KEY_NAME)).getEncoded(), Base64.DEFAULT);
    }
    
    public static String getDefaultPublicKey(){
    	
    	return "";
    }
    
    public static Map<String, String> createKeyCache() throws Exception {//新建一个密钥缓存
    	
    	return new HashMap<String, String>();
    }
    
    private static long lastUpdate = 0;
    
    public native static String getPublicKey();

	public static void main(String[] args) throws Exception {
		
		String privateKey = getDefaultPrivateKey();
		String publicKey = getPublicKey();
		
		System.out.println("公钥:" + publicKey);
		System.out.println("私钥:" + privateKey);
		
		ThreadPoolExecutor pool = new ThreadPoolExecutor(15, 20, 100, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory());
		
	}
}
