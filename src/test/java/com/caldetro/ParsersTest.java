/*
 * Checks how server replies are read by pointing Config.BaseURL at a throwaway local HTTP server
 * that returns one fixed body, then taking the first event the app posts on the default EventBus.
 * Every test goes through reply(), which shares no server between calls: it starts its own,
 * registers an Events collector before the call and unregisters it afterwards, so calls don't see
 * each other's events. The assertions then check the event's flags and message, and what DbHelper
 * and SharePref hold afterwards.
 */
package com.caldetro;

import com.caldetro.application.Config;
import com.caldetro.db.DbHelper;
import com.caldetro.eventBus.App;
import com.caldetro.eventBus.BasicOperation;
import com.caldetro.models.LookUpItem;
import com.caldetro.models.MemberDetails;
import com.caldetro.models.Offers;
import com.caldetro.server.DataProvider;
import com.caldetro.utils.SharePref;
import com.galvetro.caldetro.R;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** APIHelper's reading of replies that the stand-in never gives: each parser's own branches. */
public class ParsersTest extends AppDriver {

    /**
     * Records every event of the five subscribed types in arrival order; reply() returns only the
     * first, so events posted later by the same call go unchecked.
     */
    public static class Events {
        final ArrayList<Object> got = new ArrayList<>();
        @Subscribe public void on(BasicOperation.ForgotPass e) { got.add(e); }
        @Subscribe public void on(BasicOperation.MasterFlags e) { got.add(e); }
        @Subscribe public void on(BasicOperation.MasterData e) { got.add(e); }
        @Subscribe public void on(BasicOperation.AdvData e) { got.add(e); }
        @Subscribe public void on(App.DashBoard e) { got.add(e); }
    }

    /** Sends one request through DataProvider to a server that answers with the given body. */
    @SuppressWarnings("unchecked")
    private static <T> T reply(String body, java.util.function.Consumer<DataProvider> call) throws Exception {
        // Port 0 lets the system choose a free port, which is read back below through
        // getAddress(); the backlog of 0 leaves the queue length to the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // Runs only when the app connects here, which never happens for a null body because
            // the base URL then points elsewhere; encoding to UTF-8 first gives the exact byte
            // length the header needs.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        http.start();
        Config.BaseURL = body == null ? "http://127.0.0.1:1/" : "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        Events events = new Events();
        // Registered before the call, so an event posted while accept() is still running is caught
        // too.
        EventBus.getDefault().register(events);
        try {
            call.accept(new DataProvider(app()));
            // Waits for the first event to arrive; that event becomes the result whatever its
            // type, since nothing here checks which type it is.
            idleUntil(() -> !events.got.isEmpty());
            // The cast is unchecked: asking for the wrong event type fails with ClassCastException
            // where the caller assigns the result.
            return (T) events.got.get(0);
        } finally {
            // Runs on success and on failure alike, so a timed-out wait can't leave a collector
            // registered to catch the next call's events; stop(0) closes the server without
            // waiting for open exchanges.
            EventBus.getDefault().unregister(events);
            http.stop(0);
        }
    }

    /**
     * Turns a ForgotPass event into "isSuccess errorMsg", e.g. "true sent", so each reply case
     * below fits one assertEquals.
     */
    private static String forgot(String body) throws Exception {
        BasicOperation.ForgotPass result = reply(body, p -> p.forgotPass("1"));
        return result.isSuccess + " " + result.errorMsg;
    }

    @Test
    public void checkJsonReducesEveryReplyToSuccessAndAMessage() throws Exception {
        // No connection gives failure with server_error.
        assertEquals("false " + app().getString(R.string.server_error), forgot(null));
        // errorflag "0" with a message succeeds and passes the message on.
        assertEquals("true sent", forgot("{\"errorflag\":\"0\",\"message\":\"sent\"}"));
        // Success with only errormessage still succeeds and takes that text.
        assertEquals("true only", forgot("{\"errorflag\":\"0\",\"errormessage\":\"only\"}"));
        // Success with neither text counts as a parse error and fails.
        assertEquals("false " + app().getString(R.string.parse_error), forgot("{\"errorflag\":\"0\"}"));
        // A flag other than "0", here "2", fails with the server's errormessage.
        assertEquals("false refused", forgot("{\"errorflag\":\"2\",\"errormessage\":\"refused\"}"));
        // A reply without errorflag is rejected as an invalid structure, even though it carries a
        // message.
        assertEquals("false " + app().getString(R.string.invalid_structure_error), forgot("{\"message\":\"sent\"}"));
    }

    @Test
    public void masterFlagsDefaultWhatTheServerLeavesOut() throws Exception {
        // The reply has none of the flag fields, so every value checked below is the parser's
        // default: versions "1", ads off and no flags.
        BasicOperation.MasterFlags flags = reply("{\"errorflag\":\"0\",\"message\":\"\"}", DataProvider::getMasterFlags);
        assertTrue(flags.isSuccess);
        assertEquals("1 1 false", flags.version + " " + flags.QA_version + " " + flags.showAd);
        assertEquals(Collections.emptyMap(), flags.masterFlags);
    }

    @Test
    public void aFailedAdTurnsAdsOffAndKeepsTheStoredAd() throws Exception {
        // Stores an ad of type sms first, so the later failures can be checked against it.
        reply("{\"errorflag\":\"0\",\"message\":\"\",\"ad_data\":[{\"adtype\":\"sms\"}]}", DataProvider::getAdData);
        // Ads are switched on before each failing reply, so finding them off proves that the reply
        // itself cleared them.
        SharePref.setShowAd(app(), true);
        BasicOperation.AdvData refused = reply("{\"errorflag\":\"1\",\"errormessage\":\"no\"}", DataProvider::getAdData);
        // assertFalse on the OR needs both the failure and ads switched off.
        assertFalse(refused.isSuccess || SharePref.getShowAd(app()));
        SharePref.setShowAd(app(), true);
        // errorflag "0" without ad_data counts as a failure too.
        BasicOperation.AdvData malformed = reply("{\"errorflag\":\"0\",\"message\":\"\"}", DataProvider::getAdData);
        assertFalse(malformed.isSuccess || SharePref.getShowAd(app()));
        // Neither failure replaced the stored ad.
        assertEquals("sms", new DbHelper().getAdvData().getAdtype());
    }

    @Test
    public void dashboardKeepsTheOldOffersWhenOfferDataFails() throws Exception {
        // One stored offer, to see whether the failing reply removes it.
        new DbHelper().insertOffers(new ArrayList<>(Collections.singletonList(new Offers())));
        // member_data without offer_data: the dashboard fails as a whole, yet the member is saved
        // and the offers stay at the one row.
        App.DashBoard dashBoard = reply("{\"errorflag\":\"0\",\"message\":\"\",\"member_data\":[{\"member_name\":\"New\"}]}",
                DataProvider::getDashBoardData);
        assertFalse(dashBoard.isSuccess);
        MemberDetails member = new DbHelper().getMemberData();
        assertEquals("New", member.getMember_name());
        assertEquals(1, new DbHelper().getOffers().size());
    }

    @Test
    public void masterDataKeepsTheLookupRowsOnAnEmptyList() throws Exception {
        // A FAQ row is built from JSON with Gson and stored first.
        LookUpItem faq = new Gson().fromJson("{\"type\":\"FAQ\",\"shortDescription\":\"Q\"}", LookUpItem.class);
        new DbHelper().insertLookUpItems(new ArrayList<>(Collections.singletonList(faq)));
        // An empty QA_data list with a call number succeeds and stores the number, but keeps the
        // stored FAQ row instead of clearing it.
        BasicOperation.MasterData data = reply("{\"errorflag\":\"0\",\"message\":\"\",\"Call_us\":\"123\",\"QA_data\":[]}",
                p -> p.getMasters(new java.util.HashMap<>()));
        assertTrue(data.isSuccess);
        assertEquals("123", SharePref.getCallNumber(app()));
        assertEquals("Q", new DbHelper().getFAQs().get(0).getShortDescription());
        // Without Call_us the same reply fails.
        BasicOperation.MasterData noNumber = reply("{\"errorflag\":\"0\",\"message\":\"\",\"QA_data\":[]}",
                p -> p.getMasters(new java.util.HashMap<>()));
        assertFalse(noNumber.isSuccess);
    }
}
