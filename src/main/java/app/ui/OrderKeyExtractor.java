/*
 * Sort key for order rows: returns an OrderItem's timestamp string, which HomeResponseTask uses to
 * sort its order list.
 */
package app.ui;

import com.lordedor.jaberjekservice.Home;

import java.util.function.Function;

public final class OrderKeyExtractor implements Function {

   @Override
   public final Object apply(final Object object) {
      final OrderItem item = (OrderItem) object;
      return item.timestamp;
   }
}
