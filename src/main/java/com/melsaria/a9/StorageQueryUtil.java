package com.melsaria.a9;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class StorageQueryUtil {

    /**
     * One line per storage volume that the StorageManager reports: its description, state and
     * whether it is primary and removable.
     */
    public static String queryWithStorageManager(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        StringBuilder builder = new StringBuilder();
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            builder.append(volume.getDescription(context)).append(',')
                    .append(volume.getState()).append(',')
                    .append(volume.isPrimary()).append(',')
                    .append(volume.isRemovable()).append('\n');
        }
        return builder.toString();
    }

    /**
     * Reads the maximum CPU frequency from a file such as
     * /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq. Returns "" when it cannot be read.
     */
    public static String getMaxCpuFrequencies(String filePath) {
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
