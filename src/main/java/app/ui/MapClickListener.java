/*
 * Gets the order screen by casting the clicked view's context, then hands the same view to
 * OrderProcessClickListener mode 6, so both map controls share one code path.
 */
package app.ui;

import android.view.View;

import com.lordedor.jaberjekservice.OrderOnProcess;

/**
 * The map picture of the order screen: opens the destination in the map app, as the screen's map
 * link does. The clicked view must belong to an OrderOnProcess.
 */
public final class MapClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        OrderOnProcess process = (OrderOnProcess) view.getContext();
        new OrderProcessClickListener(process, 6).onClick(view);
    }
}
