/*
 * Exercises GPSManager's one-shot location fetch under Robolectric. fetchOnce checks the location
 * permission and how soon it follows the previous request, then starts GPSService, which listens
 * to the GPS provider and answers the callback on the main looper. The shared callback appends
 * each answer to answers, so every test asserts the ordered list of results. Tests start the
 * queued service by hand, feed fixes through the shadow LocationManager, and advance the main
 * looper to deliver answers or fire the timeout. tearDown releases the singleton between tests.
 */
package cn.com.selnofen.oeota.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GPSManagerTest {
    /**
     * The Robolectric application serves as the GPSManager context and as the place to grant
     * permissions and inspect started services.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Answers arrive in call order. A fix becomes its latitude and longitude joined by a comma
     * through double-to-string concatenation, so 31.2 and 121.5 give "31.2,121.5".
     */
    final List<String> answers = new ArrayList<>();
    final GPSManager.SingleGpsCallback callback = new GPSManager.SingleGpsCallback() {
        @Override
        public void onLocationFetched(GPSManager.GPS_DATA location) {
            answers.add(location.latitude + "," + location.longitude);
        }

        @Override
        public void onLocationFailed(String error) {
            answers.add(error);
        }
    };

    @After
    public void tearDown() {
        // getInstance hands back the same manager in every test, so it is released here to keep
        // one test's requests and listeners out of the next.
        GPSManager.getInstance(app).release();
    }

    /**
     * Builds a GPS-provider fix stamped with the current wall-clock time.
     */
    static Location fix(double latitude, double longitude, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Runs the GPSService that fetchOnce asked for, as the system would. */
    GPSService runStartedService() {
        // Robolectric only records startService calls. The test pops the recorded intent and
        // checks that it targets GPSService.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(GPSService.class.getName(), intent.getComponent().getClassName());
        GPSService service = Robolectric.buildService(GPSService.class, intent).create().get();
        // create() runs only onCreate, so onStartCommand is called explicitly with start id 1 to
        // begin the fetch.
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    @Test
    public void fetchOnceAnswersWithTheProvidersFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GPSManager.getInstance(app).fetchOnce(callback);
        runStartedService();
        ShadowLooper.idleMainLooper();
        // Idling with no fix yields no answer: the service waits for a location instead of failing
        // at once.
        assertEquals(List.of(), answers);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation delivers the fix to every listener the service registered on the shadow
        // LocationManager.
        shadowOf(lm).simulateLocation(fix(31.2, 121.5, 3f));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("31.2,121.5"), answers);
    }

    @Test
    public void aRequestStartedFromAnAnswerIsAnsweredAndAStoppedServiceStopsListening() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GPSManager gps = GPSManager.getInstance(app);
        // This callback issues a second fetchOnce from inside the first answer, so a request made
        // during delivery must still be served.
        gps.fetchOnce(new GPSManager.SingleGpsCallback() {
            @Override
            public void onLocationFetched(GPSManager.GPS_DATA location) {
                callback.onLocationFetched(location);
                gps.fetchOnce(callback);
            }

            @Override
            public void onLocationFailed(String error) {
                callback.onLocationFailed(error);
            }
        });
        GPSService service = runStartedService();
        // The first request precedes this real one-second-plus sleep, so the nested request made
        // after the fix is not refused as too frequent.
        Thread.sleep(1100);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix(31.2, 121.5, 3f));
        ShadowLooper.idleMainLooper();
        // The second request's service answers with the cached fix at once.
        GPSService second = runStartedService();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("31.2,121.5", "31.2,121.5"), answers);

        // Destroying both services must unregister every location listener they added.
        service.onDestroy();
        second.onDestroy();
        assertEquals(List.of(), shadowOf(lm).getLocationUpdateListeners());
    }

    @Test
    public void aSecondRequestWithinASecondAndNoPermissionFail() {
        // No permission is granted. The first request fails for that reason, and the immediate
        // second is refused as too frequent. A failed request therefore still counts toward the
        // spacing, and no service is started.
        GPSManager.getInstance(app).fetchOnce(callback);
        GPSManager.getInstance(app).fetchOnce(callback);
        assertEquals(List.of("Missing location permission", "Requests too frequent"), answers);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withoutAFixTheTimeoutAnswersTheLastKnownLocationElseFails() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GPSManager.getInstance(app).fetchOnce(callback);
        runStartedService();
        // Sixteen seconds of looper time pass the service's timeout. With neither a fix nor a last
        // known location, it reports failure.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertEquals(List.of("Timeout with no valid location"), answers);

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The next request waits out the request spacing in real time, since only the looper clock
        // was advanced above.
        Thread.sleep(1100);
        GPSManager.getInstance(app).fetchOnce(callback);
        // The last known location is set after the fetch starts but before the timeout, so it is
        // read when the timeout answers.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(22.5, 114.1, 0f));
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        // Index 1 holds the answer to the second request, because index 0 is the earlier timeout
        // failure.
        assertEquals("22.5,114.1", answers.get(1));
    }
}
