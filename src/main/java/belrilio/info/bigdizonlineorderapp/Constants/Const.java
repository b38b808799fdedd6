/*
 * Stores and reads this app's state in one private "UserInfo" SharedPreferences file: the saved
 * cart, a grand total, a mobile number, a page name, a block of company settings and a pincode
 * list. Each setter opens its own editor and calls commit(). Each getter reads one key and returns
 * "" when that key was never written. The company getters return "" until putcompanyid has run
 * once. gettypeface loads the bundled Calibri font from the app assets.
 */
package belrilio.info.bigdizonlineorderapp.Constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

public class Const {
    public static final String IP="orders.example";
    public static Typeface gettypeface(Context c)
    {
        // Builds a new Typeface from the asset on every call. Callers that style many views reuse
        // one instance instead of calling this repeatedly.
        return  Typeface.createFromAsset(c.getAssets(),"fonts/calibri.ttf");
    }
    public static SharedPreferences getsharedpreference(Context c){
        // Every key in this class lives in this one file. MODE_PRIVATE keeps the file readable
        // only by this app.
        return c.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
    }
    public static void putcart(Context c,String cart){
        SharedPreferences.Editor editor=getsharedpreference(c).edit();
        editor.putString("Cart",cart);
        // commit() writes synchronously before returning, so a getcart call made straight
        // afterwards sees the new value.
        editor.commit();
    }
    public static String getcart(Context c){
        // Discount parses this value with Gson as a JSON collection of ProductModel. A cart that
        // was never saved comes back as "".
        return getsharedpreference(c).getString("Cart","");
    }
    public static void putgtotal(Context c,String gtotal){
        SharedPreferences.Editor editor=getsharedpreference(c).edit();
        editor.putString("Gtotal",gtotal);
        editor.commit();
    }
    public static String getgtotal(Context c){
        return getsharedpreference(c).getString("Gtotal","");
    }
    /**
     * Resets only the Cart key. Gtotal keeps whatever value was last stored.
     */
    public static void clearcart(Context c){
        SharedPreferences.Editor editor=getsharedpreference(c).edit();
        editor.putString("Cart","");
        editor.commit();
    }
    public static void putmobile(Context c,String mobile){
        SharedPreferences.Editor editor=getsharedpreference(c).edit();
        editor.putString("Mobile",mobile);
        editor.commit();
    }
    public static String getmobile(Context c){
        return getsharedpreference(c).getString("Mobile","");
    }
    public static void putpage(Context c,String page){
        SharedPreferences.Editor editor=getsharedpreference(c).edit();
        editor.putString("PageName",page);
        editor.commit();
    }
    public static String getpage(Context c){
        return getsharedpreference(c).getString("PageName","");
    }
    /**
     * Resets PageName to "", which getpage cannot tell apart from a page name that was never set.
     */
    public static void clearpage(Context c){
        SharedPreferences.Editor editor=getsharedpreference(c).edit();
        editor.putString("PageName","");
        editor.commit();
    }
    /**
     * All sixteen values are written through one editor and one commit, so the company keys change
     * together. Every parameter is a String, so arguments passed in the wrong order are silently
     * stored under the wrong keys.
     */
    public static void putcompanyid(Context c,String cid,String displaystyle,String deliverydate,String sms,String sendemailonorder,String smsurl,String name,String cancel,
                                     String mailid,String pass,String port,String ssl,String server,String mobile,String banner,String addr
    ){
        SharedPreferences.Editor editor=getsharedpreference(c).edit();
        editor.putString("CompanyId",cid);
        editor.putString("ImageStyle",displaystyle);
        editor.putString("DeliveryDate",deliverydate);
        editor.putString("SMS",sms);
        editor.putString("SendEmailOnOrder",sendemailonorder);
        editor.putString("SMS_URL",smsurl);

        editor.putString("CompanyName",name);
        editor.putString("CompanyAllowCancel",cancel);
        editor.putString("CompanySMTPMailID",mailid);
        editor.putString("CompanySMTPPassword",pass);
        editor.putString("CompanySMTPPort",port);
        editor.putString("SmtpEnableSsl",ssl);
        editor.putString("SmtpServer",server);
        editor.putString("CompanyMobile",mobile);

        editor.putString("CompanyLogo",banner);

        editor.putString("CompanyAddress",addr);



        editor.commit();
    }
    /**
     * This getter and the ones below each read one key written by putcompanyid. Each returns ""
     * until that method has run.
     */
    public static String getcompanyid(Context c){
        return getsharedpreference(c).getString("CompanyId","");
    }

    public static String getimagedisplaystyle(Context c){
        return getsharedpreference(c).getString("ImageStyle","");
    }
    public static String getshowdeliverydate(Context c){
        return getsharedpreference(c).getString("DeliveryDate","");
    }
    public static String getsms(Context c){
        return getsharedpreference(c).getString("SMS","");
    }
    public static String getsendemailonorder(Context c){
        return getsharedpreference(c).getString("SendEmailOnOrder","");
    }
    public static String getsmsurl(Context c){
        return getsharedpreference(c).getString("SMS_URL","");
    }
    public static String getcompanyname(Context c){
        return getsharedpreference(c).getString("CompanyName","");
    }
    public static String getallowcancel(Context c){
        return getsharedpreference(c).getString("CompanyAllowCancel","");
    }
    public static String smtpemailid(Context c){
        return getsharedpreference(c).getString("CompanySMTPMailID","");
    }
    public static String smtppass(Context c){
        return getsharedpreference(c).getString("CompanySMTPPassword","");
    }
    /**
     * The port is kept as text. Callers must parse it, and "" comes back if it was never set.
     */
    public static String smptport(Context c){
        return getsharedpreference(c).getString("CompanySMTPPort","");
    }
    public static String smtpssl(Context c){
        return getsharedpreference(c).getString("SmtpEnableSsl","");
    }
    public static String smtpserver(Context c){
        return getsharedpreference(c).getString("SmtpServer","");
    }
    public static String getcompanynumber(Context c){
        return getsharedpreference(c).getString("CompanyMobile","");
    }
    public static String getcompanylogo(Context c){
        return getsharedpreference(c).getString("CompanyLogo","");
    }

    public static String getcompanyaddress(Context c){
        return getsharedpreference(c).getString("CompanyAddress","");
    }



    /**
     * The whole pincode list is stored as a single string under one key. Splitting or parsing it
     * is left to the caller.
     */
    public static void putpincodelist(Context c,String pincodelist){
        SharedPreferences.Editor editor=getsharedpreference(c).edit();
        editor.putString("Pincodelist",pincodelist);
        editor.commit();
    }
    public static String getpincodelist(Context c){
        return getsharedpreference(c).getString("Pincodelist","");
    }



}
