/*
 * Wraps Google Play Games sign-in and leaderboards behind a lazily created singleton. loginSilent
 * reuses the last signed-in account or tries a silent sign-in, and loginInteractive adds a
 * view-less SignInFragment that launches the Google sign-in screen and reports back through a
 * callback. Both store the account in signInAccount, which submitScore and showLeaderBoard need
 * before they do anything; loginOut clears it once sign-out succeeds. isLogin asks GoogleSignIn
 * directly, so it can disagree with the stored field.
 */
package com.daldarel.game;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.support.d.a.d;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * 谷歌Game Center
 */
public class GameCenter {

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile GameCenter INSTANCE;
    public static final String TAG = "Game";
    /**
     * Request codes tell results apart: RC_LEADERBOARD_UI is used when opening a leaderboard, and
     * the fragment checks RC_LOGIN and RC_LOGIN_RESOLUTION.
     */
    public static final int RC_LEADERBOARD_UI = 10000;
    public static final int RC_LOGIN = 20000;
    public static final int RC_LOGIN_RESOLUTION = 10001;

    private GoogleSignInAccount signInAccount;

    /**
     * debug is applied only by the call that creates the instance; later calls with another value
     * leave d.a_4 unchanged.
     */
    public static GameCenter getInstance(boolean debug) {
        if (INSTANCE == null) {
            synchronized (GameCenter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GameCenter();
                    d.a_4 = debug;
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 静默登入，如果用户使用过本应用，并且授权过，下次就会自动登入，不会弹出登入界面
     *
     * @param callback 登入回调
     */
    public void loginSilent(Activity activity, final LoginCallback callback) {
        final GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // A cached account means loginSuccess is called synchronously, before this method returns;
        // otherwise the callback comes later, when the silent sign-in task completes.
        signInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (this.signInAccount == null) {
            signInClient.silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        signInAccount = task.getResult();

                        if (callback != null) {
                            callback.loginSuccess();
                        }
                        d.a(GameCenter.TAG, "silently login success");
                    } else {
                        ApiException exception = (ApiException) task.getException();

                        d.a(GameCenter.TAG, "silently login fail. exception status code: "
                                + exception.getStatusCode()
                                + ",status code string: " + CommonStatusCodes.getStatusCodeString(exception.getStatusCode()));
                        if (callback != null) {
                            callback.loginFail();
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.loginSuccess();
            }
        }
    }

    /**
     * 交互登入，弹出谷歌登入界面，提示用户登入
     *
     * @param callback 登入回调
     */
    public void loginInteractive(final Activity activity, final LoginCallback callback) {
        // Adding the fragment triggers its onAttach, which starts the sign-in screen; both
        // callback methods remove the fragment again, so it is gone whatever the outcome.
        final SignInFragment fragment = new SignInFragment();
        final FragmentManager fragmentManager = activity.getFragmentManager();
        fragment.callback = new SignInFragment.SignInCallback() {
            @Override
            public void onLoginSuccess(GoogleSignInAccount account) {
                signInAccount = account;
                if (callback != null) {
                    callback.loginSuccess();
                }
                fragmentManager.beginTransaction().remove(fragment).commit();
            }

            @Override
            public void onLoginFail() {
                if (callback != null) {
                    callback.loginFail();
                }
                fragmentManager.beginTransaction().remove(fragment).commit();
            }
        };
        fragmentManager.beginTransaction().add(fragment, "TAG").commit();
    }

    /**
     * 登出
     */
    public void loginOut(Activity activity) {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // The activity-scoped listener is dropped if the activity stops first, in which case
        // signInAccount stays set.
        signInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                d.a(TAG, "login out " + (task.isSuccessful() ? "success" : "fail"));
                if (task.isSuccessful()) {
                    signInAccount = null;
                }
            }
        });
    }

    /**
     * 是否登入
     *
     * @param context context
     * @return true表示已经登入，false相反
     */
    public boolean isLogin(Context context) {
        // Reads GoogleSignIn's record, not signInAccount, so it can be true before loginSilent or
        // loginInteractive has run.
        return GoogleSignIn.getLastSignedInAccount(context) != null;
    }

    public void submitScore(Context context, String leaderBoardId, long score) {
        // submitScore is called without waiting for or observing its result.
        if (signInAccount != null) {
            LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(context, signInAccount);
            leaderboardsClient.submitScore(leaderBoardId, score);
            d.a(TAG, "submit score success with score " + score);
        } else {
            d.a(TAG, "you have not login,can not submit score");
        }
    }

    /**
     * showSuccess fires once the leaderboard activity is launched, not when the user leaves it;
     * with no stored account neither callback is called.
     */
    public void showLeaderBoard(final Activity activity, String leaderBoardId, final ShowLeaderBoardCallback callback) {
        if (signInAccount != null) {
            LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(activity, signInAccount);
            Task<Intent> intentTask = leaderboardsClient.getLeaderboardIntent(leaderBoardId);
            intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                    if (callback != null) {
                        callback.showSuccess();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (callback != null) {
                        callback.showFail();
                    }
                }
            });
        } else {
            d.a(GameCenter.TAG, "Please login in first");
        }
    }

    public interface LoginCallback {
        void loginSuccess();

        void loginFail();
    }

    public interface ShowLeaderBoardCallback {
        void showSuccess();

        void showFail();
    }

    /**
     * Public and static with an implicit no-argument constructor, as the framework needs in order
     * to create fragments itself.
     */
    public static final class SignInFragment extends Fragment {
        interface SignInCallback {
            void onLoginSuccess(GoogleSignInAccount account);

            void onLoginFail();
        }

        SignInCallback callback;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The sign-in activity is started from onAttach, so it opens as soon as the fragment
            // is added, and the fragment's own startActivityForResult brings the result back to
            // this fragment's onActivityResult.
            GoogleSignInClient signInClient = GoogleSignIn.getClient(getActivity(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            Intent intent = signInClient.getSignInIntent();
            startActivityForResult(intent, RC_LOGIN);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == RC_LOGIN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    GoogleSignInAccount signInAccount = result.getSignInAccount();
                    if (callback != null) {
                        callback.onLoginSuccess(signInAccount);
                    }
                    d.a(GameCenter.TAG, "interactive login success");
                } else {

                    d.a(GameCenter.TAG, "interactive login fail. exception status code: "
                            + result.getStatus().getStatusCode() + ",status code string: " + result.getStatus().getStatusMessage());

                    // A resolution, when offered, is started on the activity with
                    // RC_LOGIN_RESOLUTION, yet onLoginFail below is still reported at once, which
                    // also removes this fragment.
                    if (result.getStatus().hasResolution()) {
                        try {
                            result.getStatus().startResolutionForResult(getActivity(), RC_LOGIN_RESOLUTION);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                    if (callback != null) {
                        callback.onLoginFail();
                    }
                }
            } else if (requestCode == RC_LOGIN_RESOLUTION) {
                d.a(GameCenter.TAG, "login resolution result");
            }
        }
    }
}
