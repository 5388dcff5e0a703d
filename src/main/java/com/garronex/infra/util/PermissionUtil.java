/*
 * Checks a set of runtime permissions and sums them up as one status, together with the ones still
 * missing.
 */
package com.garronex.infra.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Result of requirePermissions; with every permission granted, status stays 0 and perms is
     * empty.
     */
    public static class PermStatus {
        /**
         * 0: granted, 1: refused before, 2: still has to be requested
         */
        public int status;
        /**
         * The permissions not granted yet.
         */
        public String[] perms;
    }

    public static PermStatus requirePermissions(Activity activity, String[] perms) {
        PermStatus ps = new PermStatus();
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
                // The rationale flag is true only after an earlier refusal, so one such permission
                // makes the whole result 1.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                    ps.status = 1;
                }
            }
        }
        ps.perms = missing.toArray(new String[0]);
        // Missing permissions with no rationale flag, because they were never asked or were
        // refused for good, give 2.
        if (ps.status == 0 && !missing.isEmpty()) {
            ps.status = 2;
        }
        return ps;
    }
}
