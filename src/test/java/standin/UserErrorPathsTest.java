package standin;

import com.ralvovia.hy.TestSupport;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.login.data.source.UserDataSource;
import com.ralvovia.hy.login.data.source.remote.RemoteUserDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.api.ApiServer;

import static org.junit.Assert.assertEquals;

/** Error paths of the user source against the server: a wrong token and an unreachable server. */
@RunWith(RobolectricTestRunner.class)
public class UserErrorPathsTest {

    @Before
    public void setUp() {
        ApiServer.start().reset();
    }

    private static int[] clear(UserBean user) {
        final int[] code = {-1};
        RemoteUserDataSource.getInstance().clearUser(user, new UserDataSource.CompleteCallback() {
            @Override
            public void onComplete() {
                code[0] = 0;
            }

            @Override
            public void onError(int c, String msg) {
                code[0] = c;
            }
        });
        TestSupport.await("logout answer", () -> code[0] != -1);
        return code;
    }

    @Test
    public void wrongTokenReachesOnErrorWith401() {
        UserBean user = Sessions.temporaryUser();
        String token = user.getName();
        user.setName(token + "x");
        assertEquals(401, clear(user)[0]);
        user.setName(token);
        assertEquals(0, clear(user)[0]);
        // the session is gone once it is ended
        assertEquals(401, clear(user)[0]);
    }

    @Test
    public void unreachableServerReachesOnErrorWith901() {
        ApiServer.get().stop();
        try {
            final int[] code = {-1};
            RemoteUserDataSource.getInstance().getCurrentUser(new UserDataSource.GetUserCallback() {
                @Override
                public void onSuccess(UserBean u) {
                    code[0] = 0;
                }

                @Override
                public void onError(int c, String msg) {
                    code[0] = c;
                }
            });
            TestSupport.await("offline answer", () -> code[0] != -1);
            assertEquals(901, code[0]);
        } finally {
            ApiServer.start();
        }
    }
}
