/*
 * Routes clicks on the widget setup screen to the fragment, choosing the action by an id fixed at
 * construction. The confirm action adds a one-second debounce. The last accepted click time is
 * stored as a tag on the clicked view, so that state lives on the view rather than in the
 * listener.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment;
import com.currency.exchange.widgetscrypto.R;

import java.util.concurrent.TimeUnit;

public final class SetupWidgetClickListener implements View.OnClickListener {
    /**
     * Ids 0 and 3 close the setup. Id 2 and any unmatched id open currency selection, ids 4 and 5
     * open the widget update screen, and id 6 opens crypto currency editing.
     */
    public final int actionId;
    public final SetupWidgetFragment fragment;

    public SetupWidgetClickListener(SetupWidgetFragment setupWidgetFragment, int i) {
        this.actionId = i;
        this.fragment = setupWidgetFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                this.fragment.closeSetup();
                break;
            case 1: {
                // Ignores repeated confirm taps that come within one second
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                Long lastClick = (Long) view.getTag(R.id.btn_confirm_tag);
                if (lastClick != null) {
                    // elapsedRealtimeNanos keeps counting through deep sleep and ignores
                    // wall-clock changes. A tap 0.4 s after the last accepted one is dropped and
                    // the stored time is kept, so the window always runs from the last accepted
                    // tap.
                    if (elapsedRealtimeNanos - lastClick >= TimeUnit.SECONDS.toNanos(1L)) {
                        view.setTag(R.id.btn_confirm_tag, Long.valueOf(elapsedRealtimeNanos));
                        this.fragment.confirmWidget();
                    }
                } else {
                    // The first tap on a view has no tag yet, so it is always accepted.
                    view.setTag(R.id.btn_confirm_tag, Long.valueOf(elapsedRealtimeNanos));
                    this.fragment.confirmWidget();
                }
                break;
            }
            case 2:
                this.fragment.openSelectCurrencyFragment();
                break;
            case 3:
                this.fragment.closeSetup();
                break;
            case 4:
                this.fragment.openUpdateWidgetsFragment();
                break;
            case 5:
                this.fragment.openUpdateWidgetsFragment();
                break;
            case 6:
                this.fragment.openEditCryptoCurrencyFragment();
                break;
            default:
                this.fragment.openSelectCurrencyFragment();
                break;
        }
    }
}
