package com.dalvevo.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device facts. The device id (UUID) is made once and kept in the app's private storage; before
 * Android 10 it is also kept in a shared file on external storage (when the storage permission is
 * granted), so it survives a reinstall.
 */
public class DeviceUtil {
    private static final String SP_FILE = "esdk_device";
    private static final String KEY_UUID = "uuid";
    private static final String UUID_FILE = ".esdk/uuid";
    private static String sUUID;

    public static String getUUID(Context context) {
        // Cached for the life of the process. Only the first call reads storage.
        if (!TextUtils.isEmpty(sUUID)) {
            return sUUID;
        }
        // Private storage is checked first, then the shared file, and only then is a new random id
        // made.
        String uuid = SPUtil.getString(context, SP_FILE, KEY_UUID);
        if (TextUtils.isEmpty(uuid) && canUseSharedFile(context)) {
            uuid = readSharedFile();
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        // The id is written back to both stores every time. An id read from the shared file is
        // copied into private storage, and a private id is copied into the shared file.
        SPUtil.putString(context, SP_FILE, KEY_UUID, uuid);
        if (canUseSharedFile(context)) {
            writeSharedFile(uuid);
        }
        sUUID = uuid;
        return uuid;
    }

    /**
     * True when the device id needs no storage permission: it already sits in private storage, or
     * the system (Android 10+) gives apps no shared storage for it.
     */
    public static boolean isPrivateUUID(Context context) {
        // Private storage is the only place checked, not the shared file.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || !TextUtils.isEmpty(SPUtil.getString(context, SP_FILE, KEY_UUID));
    }

    /**
     * The advertising id. No advertising-id provider is linked into the module, so it is empty.
     */
    public static String getADID() {
        return "";
    }

    public static String getDeviceType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isAppInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean canUseSharedFile(Context context) {
        // The shared file is used only below Android 10, and only when the write-storage
        // permission is granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static String readSharedFile() {
        File file = new File(Environment.getExternalStorageDirectory(), UUID_FILE);
        // Returns null when the file is missing or empty or cannot be read, so getUUID goes on to
        // make a new id.
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int n = in.read(bytes);
            // Trimmed so that surrounding whitespace or newlines in the file do not become part of
            // the id.
            return n > 0 ? new String(bytes, 0, n, StandardCharsets.UTF_8).trim() : null;
        } catch (Exception e) {
            LogUtil.w("DeviceUtil", "readSharedFile: " + e.getMessage());
            return null;
        }
    }

    private static void writeSharedFile(String uuid) {
        File file = new File(Environment.getExternalStorageDirectory(), UUID_FILE);
        // Creates the hidden folder on first use.
        file.getParentFile().mkdirs();
        // Write failures are only logged. getUUID still returns the id and keeps it in private
        // storage.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(uuid.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.w("DeviceUtil", "writeSharedFile: " + e.getMessage());
        }
    }
}
