package standin;

import com.ralvovia.hy.TestSupport;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.login.data.source.UserDataSource;
import com.ralvovia.hy.login.data.source.remote.RemoteUserDataSource;

import static org.junit.Assert.fail;

/** A temporary user made through the app's own remote user source (POST v1/temporary). */
final class Sessions {
    private Sessions() {
    }

    static UserBean temporaryUser() {
        final UserBean[] user = new UserBean[1];
        RemoteUserDataSource.getInstance().getCurrentUser(new UserDataSource.GetUserCallback() {
            @Override
            public void onSuccess(UserBean u) {
                user[0] = u;
            }

            @Override
            public void onError(int code, String msg) {
                fail("temporary user: " + code + " " + msg);
            }
        });
        TestSupport.await("temporary user", () -> user[0] != null);
        return user[0];
    }
}
