/*
 * Tests of the storage-permission step that gates LuaHelper. showPermission asks for
 * WRITE_EXTERNAL_STORAGE with request code 1 when it is missing. A granted result for code 1
 * stores "permissionchecked" in Cocos2dxPrefsFile and gives LuaHelper the activity. A denial is
 * asked again only when Android says a rationale should be shown.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PermissionTest extends GameTestBase {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private boolean permissionChecked() {
        // Read from the engine's prefs file; false when the flag was never stored.
        return activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
                .getBoolean("permissionchecked", false);
    }

    @Test
    public void missingStoragePermissionIsAskedWithCodeOne() {
        SDKHelper.showPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertFalse(permissionChecked());
    }

    @Test
    public void grantedStorageInitialisesLua() {
        activity.onRequestPermissionsResult(1, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(permissionChecked());
        assertSame(activity, LuaHelper.appActivity);
        // The grant result alone does not set the loadStorangeGet global.
        assertTrue(luaGlobal("loadStorangeGet").isEmpty());

        grant(STORAGE);
        SDKHelper.showPermission();
        // With the permission held, showPermission sets that global once and asks for nothing.
        assertEquals(1, luaGlobal("loadStorangeGet").size());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void denialIsAskedAgainOnlyWithRationale() {
        int[] denied = {PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(1, STORAGE, denied);
        // A plain denial makes no new request.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        activity.onRequestPermissionsResult(1, STORAGE, denied);
        // With the rationale flag on, a denial asks again with code 1, while the prefs flag and
        // LuaHelper stay unset.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(permissionChecked());
        assertNull(LuaHelper.appActivity);
    }
}
