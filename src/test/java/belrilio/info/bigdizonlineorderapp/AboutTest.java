/*
 * Opens the about screen from its home card and checks the company address and contact it shows,
 * then that tapping the contact dials that number and tapping the image opens a map search.
 */
package belrilio.info.bigdizonlineorderapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppDriver {

    @Test
    public void showsTheCompanyAndDialsOrMapsOnTap() throws Exception {
        Activity about = open(R.id.aboutus);
        assertEquals("1 Sample Street, Sample City", text(about, R.id.address));
        assertEquals("9876500000", text(about, R.id.contact));

        click(about.findViewById(R.id.contact));
        // Each tap is read back as the next intent the activity started, so these checks must
        // follow the order of the taps.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500000", dial.getDataString());

        click(about.findViewById(R.id.imageView1));
        Intent map = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The query is the company name, address and pin code, percent-encoded.
        assertEquals("http://maps.google.co.in/maps?q=Example%20Company%2C%201%20Sample%20Street%2C%20Sample%20City%20000000", map.getDataString());
    }
}
