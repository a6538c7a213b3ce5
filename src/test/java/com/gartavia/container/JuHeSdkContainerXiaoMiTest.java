/*
 * Tests JuHeSdkContainer_XiaoMi by setting the answer codes on MiCommplatform before each call and
 * writing what the container reports into one calls list. setUp resets the codes so that login
 * succeeds, payment fails with -18003 and exit is declined, which also stops a code one test
 * changes from leaking into the next. setUp then runs doChannelInit, so every expected list starts
 * with init.
 */
package com.gartavia.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JuHeSdkContainerXiaoMiTest {
    /**
     * JUnit builds a new test object for each test, so each test gets a fresh container and an
     * empty calls list.
     */
    private final JuHeSdkContainer_XiaoMi container = new JuHeSdkContainer_XiaoMi();
    private final MiCommplatform sdk = MiCommplatform.getInstance();
    private final List<String> calls = new ArrayList<>();
    /**
     * Only onLoginSuccess sets this, so it stays null after a failed login.
     */
    private ChannelUserInfo user;
    private Activity activity;

    /** Records what the container reports, as the JuHe core's callbacks would get it. */
    private final OnChannelLoginCallback login = new OnChannelLoginCallback() {
        public void onLoginSuccess(ChannelUserInfo userInfo) {
            user = userInfo;
        }

        public void onLoginFailed(String code, String msg, String errorName) {
            calls.add(code + " " + errorName);
        }

        public void onLogoutSuccess(String msg) {
            calls.add(msg);
        }
    };
    private final OnPayCallBack pay = new OnPayCallBack() {
        public void onPaySuccess(String msg) {
            calls.add("paid " + msg);
        }

        public void onPayFailed(String code, String msg, String errorName) {
            calls.add(code + " " + errorName);
        }
    };

    @Before
    public void setUp() {
        // As the tests below show, login code 0 succeeds, pay code -18003 fails, and exit code 0
        // keeps the player in.
        sdk.loginCode = 0;
        sdk.payCode = -18003;
        sdk.exitCode = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs before every test; its callback puts init first in calls.
        container.doChannelInit(activity, msg -> calls.add("init"));
    }

    @Test
    public void initReportsSuccess() {
        assertEquals(List.of("init"), calls);
    }

    @Test
    public void loginSuccessGivesTheChannelUser() {
        // Success fills user, with an id that parses as a positive long and also serves as the
        // user name.
        container.doChannelLogin(login);
        assertNotNull(user.getChannel_token());
        assertEquals(user.getChannel_userid(), user.getChannel_username());
        assertTrue(Long.parseLong(user.getChannel_userid()) > 0);
        assertEquals("XiaoMiSdk", user.getChannel_deviceid());
    }

    @Test
    public void loginFailuresReportTheirErrorNames() {
        // Login code -18006 makes no callback at all, so only three failures follow init; -7 falls
        // to the default error name.
        for (int code : new int[] {-12, -102, -18006, -7}) {
            sdk.loginCode = code;
            container.doChannelLogin(login);
        }
        assertEquals(List.of("init", "-12 MI_XIAOMI_GAMECENTER_ERROR_CANCEL", "-102 MI_XIAOMI_GAMECENTER_ERROR_LOGIN_FAIL",
                "-7 MI_XIAOMI_GAMECENTER_ERROR_default"), calls);
    }

    @Test
    public void logoutAndSwitchAccountReportThroughTheLoginCallback() {
        // Logout and switch account both report logout success through this login's callback,
        // although each passes null as its own.
        container.doChannelLogin(login);
        container.doChannelLogout(null);
        container.doChannelSwitchAccount(null);
        assertEquals(List.of("init", "logout success", "logout success"), calls);
    }

    @Test
    public void payIsUnpaidUnlessTheSdkSaysPaid() {
        // Three answers in turn: -18003 and -18006 reach onPayFailed with their error names, and
        // only 0 reaches onPaySuccess, whose message is 0.
        JuHePayInfo info = new JuHePayInfo();
        info.setJuHeOrderId("order-1");
        info.setProductPrice("600");
        container.doChannelPay(info, pay);
        sdk.payCode = -18006;
        container.doChannelPay(info, pay);
        sdk.payCode = 0;
        container.doChannelPay(info, pay);
        assertEquals(List.of("init", "-18003 MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE", "-18006 MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED",
                "paid 0"), calls);
        // A decimal price throws from doChannelPay itself; the list stays at 4 entries, so no
        // callback ran.
        info.setProductPrice("6.00");
        assertThrows(NumberFormatException.class, () -> container.doChannelPay(info, pay));
        assertEquals(4, calls.size());
    }

    @Test
    public void submittedGameDataIsKept() {
        JuHeGameData data = new JuHeGameData();
        data.setRoleId("r1");
        container.doChannelSubmitGameData(data, JuHeConstants.JUHE_DATA_ROLE_LOGIN);
        // Reads the private fields: the container keeps the same object and a copy of its roleId.
        assertSame(data, ReflectionHelpers.getField(container, "gameData"));
        assertEquals("r1", ReflectionHelpers.getField(container, "role_id"));
    }

    @Test
    public void exitAnsweredStayFinishesNothing() {
        // With exit code 0 from setUp, the activity is not finishing and the callback never runs.
        container.doChannelAppExit(() -> calls.add("exit"));
        assertFalse(activity.isFinishing());
        assertEquals(List.of("init"), calls);
    }

    @Test
    public void confirmedExitTellsTheCallerBeforeTheProcessEnds() {
        // With 10001 the container calls the callback; the exception reaching assertThrows proves
        // that it ran.
        sdk.exitCode = 10001;
        // Throwing from the callback stops the exit before System.exit ends the test JVM.
        assertThrows(IllegalStateException.class, () -> container.doChannelAppExit(() -> {
            throw new IllegalStateException("exit reported");
        }));
    }

    @Test
    public void versionAndLifecycle() {
        assertEquals("3.4.5", container.getChannelSdkVersion());
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // onCreate replaces the activity that doChannelInit stored in setUp.
        container.onCreate(other);
        assertSame(other, ReflectionHelpers.getField(container, "activity"));
    }
}
