package standin;

import com.ralvovia.hy.TestSupport;
import com.ralvovia.hy.login.account.CaptchaGetterDelegate;
import com.ralvovia.hy.login.data.Credentials;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.login.data.source.UserDataSource;
import com.ralvovia.hy.login.data.source.remote.RemoteUserDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The server's own codes reach onFailed/onError: captcha asked again too soon, a wrong captcha; the signed login passes. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaLoginErrorPathsTest {
    private static final String PHONE = "13812345678";

    @Before
    public void setUp() {
        ApiServer.start().reset();
    }

    private static int askCaptcha() {
        final int[] code = {-1};
        CaptchaGetterDelegate.getCaptcha(PHONE, 86, CaptchaGetterDelegate.CAPTCHA_TYPE_LOGIN,
                new CaptchaGetterDelegate.onGetCaptchaListener() {
                    @Override
                    public void onSuccess() {
                        code[0] = 0;
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        code[0] = errorCode;
                    }
                });
        TestSupport.await("captcha answer", () -> code[0] != -1);
        return code[0];
    }

    private static Object login(String captcha) {
        final Object[] result = new Object[1];
        RemoteUserDataSource.getInstance().loginWithCredentials(new Credentials(PHONE, captcha, 86),
                new UserDataSource.GetUserCallback() {
                    @Override
                    public void onSuccess(UserBean user) {
                        result[0] = user;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        result[0] = code;
                    }
                });
        TestSupport.await("login answer", () -> result[0] != null);
        return result[0];
    }

    @Test
    public void serverCodesReachTheCallbacks() {
        assertEquals(0, askCaptcha());
        assertEquals(402056, askCaptcha());
        String right = ApiServer.get().lastCaptcha(PHONE);
        assertEquals(401051, login(right.equals("000000") ? "111111" : "000000"));
        Object user = login(right);
        assertFalse("logged in user is not temporary", ((UserBean) user).isTemporary());
    }
}
