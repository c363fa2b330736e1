package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.daldarel.adhub.R;
import com.daldarel.adhub.daldarel.InterstitialAdActivity;
import com.daldarel.adhub.daldarel.RewardVideoActivity;

import housead.HouseAdServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs ExampleActivity with Robolectric as its host, against the house-ad server of stubs/, and
 * writes PNGs of the screens to target/example/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleLauncher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(ExampleLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        HouseAdServer server = new HouseAdServer(new File("stubs/housead/data"));
        server.start();
        try {
            File out = new File("target/example");
            out.mkdirs();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                    .putExtra(ExampleActivity.EXTRA_AD_LIST, server.url("/ads.json"))
                    .putExtra(ExampleActivity.EXTRA_VIDEO_LIST, server.url("/videos.json"));
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();

            await(() -> {
                activity.loadNativeAd();
                return activity.isNativeAdShown();
            });
            ImageView image = activity.findViewById(R.id.ad_image);
            await(() -> image.getDrawable() != null);
            writePng(activity, new File(out, "activity.png"));

            activity.loadInterstitial();
            Activity interstitial = Robolectric.buildActivity(InterstitialAdActivity.class, nextStarted()).setup().get();
            System.out.println("Interstitial shows: " + ((TextView) interstitial.findViewById(R.id.ad_headline)).getText());
            ImageView icon = interstitial.findViewById(R.id.ad_icon);
            await(() -> icon.getDrawable() != null);
            writePng(interstitial, new File(out, "interstitial.png"));
            interstitial.findViewById(R.id.close).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            activity.loadRewardVideo();
            Intent rewardIntent = nextStarted();
            RewardVideoActivity reward = Robolectric.buildActivity(RewardVideoActivity.class, rewardIntent).setup().get();
            VideoView video = reward.findViewById(R.id.video);
            String path = shadowOf(video).getVideoURIString();
            // A host decodes the video; here its length is given to Robolectric's MediaPlayer.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            shadowOf(video).getOnPreparedListener().onPrepared(player);
            System.out.println("Reward video plays: " + ((TextView) reward.findViewById(R.id.title)).getText());
            shadowOf(video).getOnCompletionListener().onCompletion(player);
            reward.findViewById(R.id.close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("PNGs written to " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static Intent nextStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the example did not get there in time");
    }

    private static void writePng(Activity activity, File file) throws IOException {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
