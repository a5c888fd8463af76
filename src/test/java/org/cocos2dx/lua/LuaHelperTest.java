/*
 * Tests of LuaHelper's answers to Lua: expansion file paths, the device id, phone info, the IPv4
 * check, the package signature and LuaTable's Lua-source output. Every answer is read back as the
 * text logged for its Lua function id. Calls whose params are not JSON answer nothing.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class LuaHelperTest extends GameTestBase {

    /** LuaHelper starts once the storage permission is there, as in the game. */
    @Before
    public void initLua() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SDKHelper.showPermission();
    }

    @Test
    public void expansionPathsNameTheObbFiles() {
        // Expansion files sit in the shared obb folder, under a directory named after the package.
        String obb = Environment.getExternalStorageDirectory() + "/Android/obb/org.cocos2dx.lua/";
        LuaHelper.getExpansionPath("{}", 91);
        LuaHelper.getExpansionPath("not json", 92);
        String paths = lua(91).get(0);
        assertTrue(paths.contains("versionCode='1'"));
        // Names follow main.<versionCode>.<package>.obb, with versionCode 1 here.
        assertTrue(paths.contains("main='" + obb + "main.1.org.cocos2dx.lua.obb'"));
        assertTrue(paths.contains("patch='" + obb + "patch.1.org.cocos2dx.lua.obb'"));
        assertTrue(lua(92).isEmpty());
    }

    @Test
    public void deviceIdIsTheAndroidId() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", LuaHelper.getDeviceId());
    }

    @Test
    public void phoneInfoAnswersEveryField() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        LuaHelper.loadPhoneInfo(93);
        String info = lua(93).get(0);
        // Without telephony permissions the phone number and IMEI are "0"; the push token repeats
        // the Android ID, and mac and ip are only checked for presence.
        for (String field : Arrays.asList("phoneNumber='0'", "imei='0'", "deviceId='9774d56d682e549c'",
                "pushToken='9774d56d682e549c'", "mac='", "resolution='320x470'", "os='Android'",
                "osVersion='15'", "model='robolectric'", "ip='")) {
            assertTrue(info, info.contains(field));
        }

        grant(Manifest.permission.READ_PHONE_NUMBERS);
        // With READ_PHONE_NUMBERS granted, the line number the shadow holds is answered.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("5550100");
        LuaHelper.loadPhoneInfo(94);
        assertTrue(lua(94).get(0).contains("phoneNumber='5550100'"));
    }

    @Test
    public void ipMustBeDottedQuadIpv4() throws Exception {
        Method isIPv4Address = LuaHelper.class.getDeclaredMethod("isIPv4Address", String.class);
        isIPv4Address.setAccessible(true);
        for (String ip : Arrays.asList("10.0.0.1", "0.0.0.0", "255.255.255.255")) {
            assertTrue(ip, (Boolean) isIPv4Address.invoke(null, ip));
        }
        // Rejected: an octet above 255, a leading zero, a trailing dot, three parts, an empty
        // part, letters, four digits, IPv6 and host names.
        for (String ip : Arrays.asList("256.1.1.1", "01.2.3.4", "1.2.3.4.", "1.2.3", "1..3.4", "a.b.c.d",
                "1234.1.1.1", "fe80::1", "localhost")) {
            assertFalse(ip, (Boolean) isIPv4Address.invoke(null, ip));
        }
    }

    @Test
    public void signatureOfThisPackage() {
        // Two signatures whose text is joined in order, so "0a0b" and "0c" give "0a0b0c".
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("org.cocos2dx.lua").signatures =
                new Signature[] {new Signature("0a0b"), new Signature("0c")};
        LuaHelper.getSandglass("{}", 95);
        LuaHelper.getSandglass("not json", 96);
        LuaHelper.CheckSignature("org.cocos2dx.lua");
        LuaHelper.CheckSignature("0a0b0c");

        assertEquals(Collections.singletonList("{signature='0a0b0c',}"), lua(95));
        assertTrue(lua(96).isEmpty());
        // Neither CheckSignature call logs the signature table under the SDKHelper tag.
        assertFalse(logs("SDKHelper").contains("{signature='0a0b0c',}"));
    }

    @Test
    public void luaTableWritesEachTypeAsLuaSource() {
        LuaTable table = new LuaTable();
        table.add("name", "x");
        table.add("count", 3);
        table.add("ok", true);
        // Numbers are written as doubles, entries keep insertion order and each ends with a comma.
        assertEquals("{name='x',count=3.0,ok=true,}", table.toString());

        // Adding a key again replaces its value in place; quotes, backslashes and newlines are
        // escaped with a backslash.
        table.add("name", "O'Neil \\ 1\n2");
        assertEquals("{name='O\\'Neil \\\\ 1\\n2',count=3.0,ok=true,}", table.toString());
    }
}
