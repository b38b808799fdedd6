/*
 * Lets the splash view ask for a server check of its version.
 */
package belrilio.info.bigdizonlineorderapp.SplashScreenPages;

public interface SplashPresenter {
    public void checkversion(String current_ver);
}
