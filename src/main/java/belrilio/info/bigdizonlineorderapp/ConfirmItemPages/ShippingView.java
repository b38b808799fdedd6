/*
 * Callbacks ShippingPresenterImpl drives: showprogress, then dismissprogress on any reply, then
 * success, minamount and successpincode, or norecords, or errorresponse.
 */
package belrilio.info.bigdizonlineorderapp.ConfirmItemPages;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

public interface ShippingView {
   void success(List<ShippingModel> shiplist);
   void successpincode(List<PinCodeModel> pincodelist);
   void norecords(String msg);
   void errorresponse();
   void showprogress();
   void dismissprogress();
   void minamount(String amt);
   void  addrequestqueue(JsonObjectRequest jr, String tag);


}
