package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for HMS's game clients: the buoy's float window and the signed-in player. */
public class Games {
    static final BuoyClient buoy = new BuoyClient();

    public static BuoyClient getBuoyClient(Activity activity) {
        return buoy;
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static class BuoyClient {
        private boolean shown;

        /**
         * Only a flag is set here; HMS shows a floating buoy.
         */
        public void showFloatWindow() {
            shown = true;
        }

        public void hideFloatWindow() {
            shown = false;
        }

        public boolean isFloatWindowShown() {
            return shown;
        }
    }

    public static class PlayersClient {
        public Task<Player> getGamePlayer() {
            // The player comes from AccountAuthManager.signedIn, with no HMS server asked.
            AuthAccount account = AccountAuthManager.signedIn;
            if (account == null) {
                return new Task<>(null, new ApiException(new Status(AccountAuthManager.NOT_SIGNED_IN, null)));
            }
            return new Task<>(new Player(account.getDisplayName()), null);
        }
    }
}
