/*
 * Every read and write goes through encrypt and decrypt, which both fetch the lazily made key.
 * Editor wraps the inner editor and turns each typed put into putString of the value's string
 * form, which the typed getters parse back. Sets are encrypted element by element. In password
 * mode the salt is a plain entry beside the data, so clear() restores it and the cleared store
 * keeps the salt its key was derived from.
 */
package ro.seldedex.encryptedprefs.store;

import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import ro.seldedex.encryptedprefs.utils.ESLog;
import ro.seldedex.encryptedprefs.utils.Vault;

/**
 * Wraps a {@link SharedPreferences}: keys stay plain, values are stored as Base64(IV + AES/GCM
 * ciphertext) of their string form. The key is an AndroidKeyStore key, or one derived from the
 * password (PBKDF2, with a random salt kept in the wrapped preferences). It is made on first use.
 */
public class EncryptedSharedPreferences implements SharedPreferences {
    private static final String KEY_ALIAS = "encrypted_prefs_key";
    private static final String SALT_KEY = "encrypted_prefs_salt";
    /**
     * Key length in bits, passed to both ways of getting a key.
     */
    private static final short KEY_SIZE = 256;
    /**
     * Passed to the password-based derivation along with the stored salt.
     */
    private static final int ITERATIONS = 10000;
    /**
     * Length of the IV prefix that decrypt splits off each stored value.
     */
    private static final int IV_SIZE = 12;
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private final SharedPreferences prefs;
    private final String password;
    /**
     * Cached after the first key() call and guarded by key()'s lock.
     */
    private SecretKey key;

    public EncryptedSharedPreferences(final SharedPreferences prefs) {
        this(prefs, null);
    }

    public EncryptedSharedPreferences(final SharedPreferences prefs, final String password) {
        this.prefs = prefs;
        this.password = password;
    }

    /**
     * Synchronized so that concurrent first uses don't make or derive the key twice, or write two
     * salts. Without a password, the alias is looked up and a key is created only when none
     * exists. With one, a 16-byte random salt is made and committed on first use, and every later
     * derivation reuses it.
     */
    private synchronized SecretKey key() throws Exception {
        if (key == null) {
            final Vault vault = new Vault();
            if (password == null) {
                key = vault.getSymmetricKey(KEY_ALIAS);
                if (key == null) key = vault.createSecretKey(KEY_ALIAS, KEY_SIZE);
            } else {
                String salt = prefs.getString(SALT_KEY, null);
                if (salt == null) {
                    final byte[] bytes = new byte[16];
                    new SecureRandom().nextBytes(bytes);
                    salt = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    // commit() writes synchronously, so the salt is stored before any value
                    // encrypted under the derived key.
                    prefs.edit().putString(SALT_KEY, salt).commit();
                }
                key = vault.createPasswordBasedSecretKey(password, KEY_SIZE, Base64.decode(salt, Base64.NO_WRAP), ITERATIONS);
            }
        }
        return key;
    }

    /**
     * The output is the IV bytes followed by the ciphertext with its GCM tag, Base64-encoded
     * without line breaks. A 12-byte IV, a 5-byte value and a 16-byte tag give 33 bytes, which is
     * 44 Base64 characters.
     */
    private String encrypt(final String value) {
        // Null passes through, so putString(key, null) hands null to the wrapped editor.
        if (value == null) return null;
        try {
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key());
            // The cipher picks the IV at init, and it is read back so it can be stored in front of
            // the ciphertext.
            final byte[] iv = cipher.getIV();
            final byte[] data = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            final byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            ESLog.e("Encryption failed: %s", e);
            // Failures surface as IllegalStateException, so a put throws rather than storing
            // anything.
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(final String value) {
        if (value == null) return null;
        try {
            final byte[] in = Base64.decode(value, Base64.NO_WRAP);
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first IV_SIZE bytes are the IV and the rest is ciphertext plus a 128-bit tag. A
            // value altered after storing fails the tag check and throws.
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, IV_SIZE));
            return new String(cipher.doFinal(in, IV_SIZE, in.length - IV_SIZE), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ESLog.e("Decryption failed: %s", e);
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Map<String, ?> getAll() {
        // Values come back as stored, still encrypted Base64, and in password mode the salt entry
        // is included.
        return prefs.getAll();
    }

    @Override
    public String getString(final String key, final String defValue) {
        // Reads with a null default, so an absent key returns defValue without any decryption.
        final String value = decrypt(prefs.getString(key, null));
        return value == null ? defValue : value;
    }

    @Override
    public Set<String> getStringSet(final String key, final Set<String> defValues) {
        final Set<String> values = prefs.getStringSet(key, null);
        if (values == null) return defValues;
        final Set<String> result = new HashSet<>();
        // Each element is decrypted on its own into a new HashSet, not the wrapped set.
        for (String value : values) result.add(decrypt(value));
        return result;
    }

    @Override
    public int getInt(final String key, final int defValue) {
        final String value = getString(key, null);
        // A decrypted value that isn't a valid int makes parseInt throw NumberFormatException.
        return value == null ? defValue : Integer.parseInt(value);
    }

    @Override
    public long getLong(final String key, final long defValue) {
        final String value = getString(key, null);
        return value == null ? defValue : Long.parseLong(value);
    }

    @Override
    public float getFloat(final String key, final float defValue) {
        final String value = getString(key, null);
        return value == null ? defValue : Float.parseFloat(value);
    }

    @Override
    public boolean getBoolean(final String key, final boolean defValue) {
        final String value = getString(key, null);
        // parseBoolean gives true only for "true", in any case, and false for anything else.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    @Override
    public boolean contains(final String key) {
        return prefs.contains(key);
    }

    @Override
    public SharedPreferences.Editor edit() {
        // Each call wraps a fresh inner editor.
        return new Editor(prefs.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
        // Listeners are registered on the wrapped preferences, so they see the plain keys,
        // including the salt key.
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    private final class Editor implements SharedPreferences.Editor {
        private final SharedPreferences.Editor editor;

        Editor(final SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public SharedPreferences.Editor putString(final String key, final String value) {
            editor.putString(key, encrypt(value));
            return this;
        }

        @Override
        public SharedPreferences.Editor putStringSet(final String key, final Set<String> values) {
            Set<String> encrypted = null;
            if (values != null) {
                encrypted = new HashSet<>();
                for (String value : values) encrypted.add(encrypt(value));
            }
            editor.putStringSet(key, encrypted);
            return this;
        }

        @Override
        public SharedPreferences.Editor putInt(final String key, final int value) {
            // Numbers and booleans are stored as their String.valueOf text: 42 becomes "42", which
            // is then encrypted, and getInt parses it back.
            return putString(key, String.valueOf(value));
        }

        @Override
        public SharedPreferences.Editor putLong(final String key, final long value) {
            return putString(key, String.valueOf(value));
        }

        @Override
        public SharedPreferences.Editor putFloat(final String key, final float value) {
            return putString(key, String.valueOf(value));
        }

        @Override
        public SharedPreferences.Editor putBoolean(final String key, final boolean value) {
            return putString(key, String.valueOf(value));
        }

        @Override
        public SharedPreferences.Editor remove(final String key) {
            editor.remove(key);
            return this;
        }

        @Override
        public SharedPreferences.Editor clear() {
            // clear() also drops the salt. In password mode the key is made first, creating the
            // salt if needed, and the salt is put back in this same edit.
            editor.clear();
            if (password != null) {
                try {
                    key();
                } catch (Exception e) {
                    ESLog.e("Key creation failed: %s", e);
                    throw new IllegalStateException(e);
                }
                // prefs still holds the salt here, because this edit has not been committed yet.
                editor.putString(SALT_KEY, prefs.getString(SALT_KEY, null));
            }
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }
}
