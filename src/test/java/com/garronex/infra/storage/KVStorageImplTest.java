/*
 * Checks that KVStorageImpl, set up with a storage path under the app's files directory, drops
 * SCHEMA_SDCARD values when that schema is destroyed. A key written and read back as v before
 * destroy returns the null default afterwards.
 */
package com.garronex.infra.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KVStorageImplTest {
    @Test
    public void destroyingTheSdcardSchemaEmptiesTheSdcardBook() {
        Application app = RuntimeEnvironment.getApplication();
        KVStorageImpl storage = new KVStorageImpl();
        storage.init(app, new KVStorageConfig.Builder().storagePath(new File(app.getFilesDir(), "sd").getPath()).build());
        storage.put(KVStorage.SCHEMA_SDCARD, "k", "v");
        assertEquals("v", storage.get(KVStorage.SCHEMA_SDCARD, "k", null));
        storage.destroy(KVStorage.SCHEMA_SDCARD);
        assertNull(storage.get(KVStorage.SCHEMA_SDCARD, "k", null));
    }
}
