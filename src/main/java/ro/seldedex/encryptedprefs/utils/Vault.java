/*
 * Produces the AES keys used for encryption, in two ways: by deriving one from a password with
 * PBKDF2, or by generating and looking one up by alias in the Android Keystore. getSymmetricKey
 * returns null when nothing is stored under the alias, and createSecretKey then generates and
 * stores a key under that alias. Only password derivation works below API 23 (M); both keystore
 * methods throw UnsupportedOperationException there. Keystore keys are restricted to GCM with no
 * padding, so they must be used with a cipher in that mode.
 */
package ro.seldedex.encryptedprefs.utils;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Facade over {@link java.security} and
 * {@link java.security.KeyStore} classes.
 */
public class Vault {
    /**
     * Provider name for the Android Keystore system, which holds generated keys and finds them by
     * alias.
     */
    private static final String KEYSTORE_PROVIDER = "AndroidKeyStore";

    public SecretKey getSymmetricKey(final String alias)
            throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, IOException,
            CertificateException, KeyStoreException, UnrecoverableEntryException {
        ESLog.v("%s=>getSymmetricKey(%s)", this.getClass().getSimpleName(), alias);
        // Symmetric keys in the Android Keystore need API 23, so older devices get an exception
        // instead of a lookup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            final UnsupportedOperationException e = new UnsupportedOperationException();
            ESLog.wtf("Unsupported operation. This code should be called only from M onwards.", e.getCause());
            throw e;
        }
        final KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
        // A KeyStore must be loaded before it can be queried; the Android Keystore takes a null
        // parameter because its entries are already held by the system.
        keyStore.load(null);

        // Keystore entries here have no per-entry password, hence null; a missing alias yields
        // null, and the caller is expected to fall back to createSecretKey.
        final Key key = keyStore.getKey(alias, null);
        if (key != null) {
            ESLog.i("SecretKey found in KeyStore.");
            return (SecretKey) key;
        }
        ESLog.w("SecretKey not found in KeyStore.");
        return null;
    }

    public SecretKey createPasswordBasedSecretKey(final String password,
                                                  final short keySize,
                                                  final byte[] salt,
                                                  final int iterationsCount)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The password itself is never written to the log.
        ESLog.v("Vault=>createPasswordBasedSecretKey(%s, %d, %s, %d)", "***", keySize, Arrays.toString(salt), iterationsCount);
        final SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // keySize is in bits, so 256 gives 32 derived bytes; the same password, salt and iteration
        // count always yield the same key.
        final KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterationsCount, keySize);
        final SecretKey key = factory.generateSecret(spec);
        ESLog.i("Password based secret key created.");
        // The factory's key reports the PBKDF2 algorithm name, so its raw bytes are wrapped again
        // as an AES key that an AES cipher will accept.
        return new SecretKeySpec(key.getEncoded(), symmetricKeyAlgorithm());
    }

    public SecretKey createSecretKey(final String alias, final short keySize)
            throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException,
            InvalidKeySpecException {
        ESLog.v("%s=>createSecretKey(%s, %d)", this.getClass().getSimpleName(), alias, keySize);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            final UnsupportedOperationException e = new UnsupportedOperationException();
            ESLog.wtf("Unsupported operation. This code should be called only from M onwards.", e.getCause());
            throw e;
        }
        ESLog.d("Generating KeyStore symmetric key.");
        final KeyGenerator keyGenerator = KeyGenerator.getInstance(symmetricKeyAlgorithm(), KEYSTORE_PROVIDER);
        // Limits the key to encrypting and decrypting with GCM and no padding. Randomized
        // encryption makes the cipher generate a fresh IV for each encryption, so callers must
        // store that IV with the ciphertext. No user authentication is required to use the key.
        keyGenerator.init(new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(keySize)
                .setRandomizedEncryptionRequired(true)
                .setUserAuthenticationRequired(false)
                .build());

        // The generated key is stored in the keystore under the alias, so getSymmetricKey can
        // return it later.
        final SecretKey key = keyGenerator.generateKey();
        if (key == null) {
            ESLog.w("Could not generate KeyStore secret key.");
            return null;
        }
        ESLog.i("KeyStore secret key was generated.");
        return key;
    }

    /**
     * Both branches give the same AES name; the KeyProperties constant is only read from M
     * onwards.
     */
    private String symmetricKeyAlgorithm() {
        String algorithm = "AES";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            algorithm = KeyProperties.KEY_ALGORITHM_AES;
        }
        return algorithm;
    }
}
