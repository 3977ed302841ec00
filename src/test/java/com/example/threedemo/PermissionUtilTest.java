/*
 * Runs PermissionUtil's requests on a launched MainActivity with a callback that appends "granted"
 * or "failed" to results, so each test checks how many outcomes came and which. The shadow package
 * manager is told which permissions are held and which show a rationale. AndPermission's
 * BridgeActivity is built from the intent it starts and given the user's answer through a direct
 * onRequestPermissionsResult call. Rationale and settings prompts are AlertDialogs taken from
 * ShadowDialog; checkStart's prompt is the fragment tagged "PermissionDialog".
 */
package com.example.threedemo;

import static com.example.threedemo.MainActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.example.threedemo.permisson.PermissionCallBack;
import com.example.threedemo.permisson.PermissionUtil;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** PermissionUtil on MainActivity; the test plays the user on AndPermission's request screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * JUnit makes a new test object per test, so results starts empty each time.
     */
    private final List<String> results = new ArrayList<>();
    private final PermissionCallBack callback = new PermissionCallBack() {
        @Override
        public void onHasPermission() {
            results.add("granted");
        }

        @Override
        public void onFailedPermission() {
            results.add("failed");
        }
    };

    @Before
    public void setUp() {
        controller = MainActivityTest.launchMain();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Waits for AndPermission to open its request screen and opens it. */
    private BridgeActivity requestScreen() {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Taking the intent off the queue means a later request waits for a new one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BridgeActivity.class, intent).create().get();
    }

    private void userAnswers(BridgeActivity screen, String... permissions) {
        // The grant array is all zeros, PERMISSION_GRANTED, yet the outcome follows what the
        // shadow package manager holds. rationaleGoesOnToRequestAndDenialFails ends in failed,
        // while checkStartShowsPermissionDialogThenRequests grants first and ends in granted.
        screen.onRequestPermissionsResult(1, permissions, new int[permissions.length]);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog latestAlert() {
        // Rationale and settings prompts are support AlertDialogs, which this cast needs.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for checkStart's PermissionDialog and returns it. */
    private DialogFragment permissionDialog() {
        // The dialog fragment is added under this tag, so the support fragment manager finds it
        // once it is shown.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("PermissionDialog") != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PermissionDialog");
    }

    private String message() {
        // android.R.id.message is the AlertDialog's message view.
        return ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void heldPermissionRunsOnHasPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // CALL_PHONE is already held, so the callback gets granted with no user step.
        PermissionUtil.call(activity, callback);
        idleUntil(() -> !results.isEmpty());
        assertEquals("[granted]", results.toString());
    }

    @Test
    public void rationaleGoesOnToRequestAndDenialFails() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        PermissionUtil.contacts(activity, callback);
        // With the rationale flag set, contacts first shows a message dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("请允许访问您的联系人", message());

        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Positive goes on to the request; the permission stays ungranted, so the outcome is
        // failed.
        userAnswers(requestScreen(), Manifest.permission.READ_CONTACTS);
        idleUntil(() -> !results.isEmpty());
        assertEquals("[failed]", results.toString());
    }

    @Test
    public void rationaleCancelFailsWithoutRequest() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        PermissionUtil.openAlbum(activity, callback);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Negative fails at once: failed is reported and no request screen is queued.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("[failed]", results.toString());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void deniedForGoodOffersSettings() {
        PermissionUtil.location(activity, callback, 7);
        // Neither held nor flagged for a rationale after the request, the location permissions
        // count as denied for good, so a settings prompt follows.
        userAnswers(requestScreen(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("请允许访问定位权限", message());

        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The settings screen opens for result with the caller's request code 7, and the callback
        // gets nothing yet.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(7, settings.requestCode);
        assertTrue(results.isEmpty());
    }

    @Test
    public void grantedPermissionIsNotTakenAsDeniedForGood() {
        // CAMERA is held while the other three show a rationale, that is, they were denied once
        // but not for good.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String[] deniedOnce = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
        for (String permission : deniedOnce) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        PermissionUtil.openAlbum(activity, callback);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        userAnswers(requestScreen(), deniedOnce);
        idleUntil(() -> !results.isEmpty());

        // A settings prompt here instead of failed would leave results at one entry, and the wait
        // below would time out.
        PermissionUtil.checkStart(activity, callback);
        permissionDialog().getView().findViewById(R.id.btn_commit).performClick();
        userAnswers(requestScreen(), deniedOnce);
        idleUntil(() -> results.size() == 2);
        assertEquals("[failed, failed]", results.toString());
    }

    @Test
    public void checkStartShowsPermissionDialogThenRequests() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        PermissionUtil.checkStart(activity, callback);
        DialogFragment dialog = permissionDialog();
        assertTrue(dialog.getDialog().isShowing());
        // Both are false, so neither back nor an outside touch closes the prompt.
        assertFalse(shadowOf(dialog.getDialog()).isCancelable());
        assertFalse(shadowOf(dialog.getDialog()).isCancelableOnTouchOutside());

        dialog.getView().findViewById(R.id.btn_commit).performClick();
        BridgeActivity screen = requestScreen();
        // All three are granted after the request screen opens and before the answer, so the
        // outcome is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        userAnswers(screen, Manifest.permission.READ_PHONE_STATE);
        idleUntil(() -> !results.isEmpty());
        assertEquals("[granted]", results.toString());
    }
}
