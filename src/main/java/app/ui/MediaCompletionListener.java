/*
 * Attached to a MediaPlayer so that the owning activity's stop method runs when the sound
 * finishes. The mode picks the cast: 0 is BidNewOrder, 1 is BidNewOrderPopUp, and any other value
 * is OrderOnProcess. A target of the wrong class throws ClassCastException when playback ends.
 */
package app.ui;

import android.media.MediaPlayer;

import com.lordedor.jaberjekservice.BidNewOrder;
import com.lordedor.jaberjekservice.BidNewOrderPopUp;
import com.lordedor.jaberjekservice.OrderOnProcess;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity target;

    public MediaCompletionListener(androidx.appcompat.app.AppCompatActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        switch (mode) {
            case 0: {
                BidNewOrder request = (BidNewOrder) target;
                request.stopAlerts();
                return;
            }
            case 1: {
                BidNewOrderPopUp request = (BidNewOrderPopUp) target;
                request.stopAlerts();
                return;
            }
            default: {
                OrderOnProcess request = (OrderOnProcess) target;
                request.stopAlarm();
            }
        }
    }
}
