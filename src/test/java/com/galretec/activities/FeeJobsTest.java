/*
 * Robolectric tests for the fee screens: FeePaymentActivity reached from the start flow or the
 * side menu, NewFeePaymentActivity and Feedefaulter built directly from intents, and the
 * OnlinePaymentActivity, FeeActivityWeb and AutoDebitActivity screens they start. setUp keeps the
 * base URL that AppRun.server returns, so expected page URLs can be built from it, and fetch then
 * downloads those pages over HTTP to check their content. Store edits come before the activation
 * or tap that makes the app ask the server. Two tests check that opening payment pages still
 * leaves exactly one stored payment, so no page records a payment.
 */
package com.galretec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galretec.AppRun;
import com.galretec.model.homestatus.HomeStatusListData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telratro.srvschool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import schoolserver.SchoolServer;
import schoolserver.Store;

/** The fee jobs from the app's start, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class FeeJobsTest {

    /**
     * The server's base URL, set again before each test; expected payment URLs are this plus a
     * path.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = AppRun.server();
    }

    /** Parent 9123456780 lands on the notice board; the side menu's FA row opens the fee screen. */
    private static FeePaymentActivity feeScreenFromMenu() throws Exception {
        // Waiting for the student's name shows that the fee reply has been applied before a test
        // reads other fields.
        FeePaymentActivity fee = AppRun.menu(AppRun.activate("9123456780", "1001"), "FA", FeePaymentActivity.class);
        assertTrue(AppRun.waitFor(() -> text(fee, R.id.student_name_tv).equals("Neha Mathew")));
        return fee;
    }

    /**
     * Cast to TextView, so the id must name a text view; an id missing from the screen gives a
     * NullPointerException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The next intent that the app started which is not the framework's permission request. */
    private static Intent nextStarted() {
        Intent intent;
        // Intents with no component that are not view intents, such as the framework's permission
        // request, are skipped; null comes back once no started intent is left.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null && !Intent.ACTION_VIEW.equals(intent.getAction()));
        return intent;
    }

    /** The url extra of the next screen of this class that the app started. */
    private static String urlOfNext(Class<?> screen) {
        // Asserts the target class first; if nothing was started, the null intent makes the test
        // fail here.
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /** The page at url, as a browser gets it. */
    private static String fetch(String url) throws Exception {
        // Reads the whole body and decodes it as UTF-8, so the rupee sign compares correctly.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void tapMenu(Activity screen, String code) {
        // Rows are matched by men_code, not by position; the first matching row is clicked, and a
        // missing code fails the test.
        ListView menu = screen.findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (code.equals(((HomeStatusListData) menu.getItemAtPosition(i)).getMen_code())) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                return;
            }
        }
        throw new AssertionError("no side-menu row " + code);
    }

    private static int paymentsOf(String stuId) {
        // The count of the payments array in the student's fees record, used to show that opening
        // payment pages records nothing.
        return SchoolServer.store().find("fees", "stu_id", stuId).getAsJsonArray("payments").size();
    }

    @Test
    public void m1DuesTotalLastPaidAndHistoryPerChildThenSwitchChild() throws Exception {
        // School 1003 opens on the fee screen (router FE); the parent has two children there. Anna
        // also has an optional fee; Ben's term is not yet due.
        SchoolServer.store().find("fees", "stu_id", "2101").add("optional", JsonParser.parseString("{\"lbl\": \"Sports kit\", \"amount\": \"500\"}"));
        // Moving the second child's first term due date a month ahead makes its amount due rather
        // than overdue.
        SchoolServer.store().find("fees", "stu_id", "2102").getAsJsonArray("terms").get(0).getAsJsonObject()
                .addProperty("due_date", LocalDate.now().plusMonths(1).toString());
        FeePaymentActivity fee = (FeePaymentActivity) AppRun.activate("9447001122", "1003");
        RecyclerView history = fee.findViewById(R.id.payment_history_list);
        // Waits for both the name and the two history rows, since they may arrive in separate
        // steps.
        assertTrue(AppRun.waitFor(() -> text(fee, R.id.student_name_tv).equals("Anna Kurian") && history.getChildCount() == 2));
        assertEquals("\u20B9 9000", text(fee, R.id.due_amount));
        assertEquals("(As on 31 Aug 2025)", text(fee, R.id.due_date));
        assertEquals("Overdue Amount", text(fee, R.id.due_lbl));
        assertEquals(View.VISIBLE, fee.findViewById(R.id.optionall).getVisibility());
        assertEquals("\u20B9 9000", text(fee, R.id.total_amount));
        assertEquals("\u20B9 9000", text(fee, R.id.paid_amount));
        assertEquals("(As on 28 Apr 2025)", text(fee, R.id.paid_date));
        // History rows run newest first: invoice 02 above invoice 01.
        assertTrue(AppRun.texts(history.getChildAt(0)).contains("INV-2101-02"));
        assertTrue(AppRun.texts(history.getChildAt(1)).contains("INV-2101-01"));

        fee.findViewById(R.id.bheaderRL).performClick();
        // These waits are not asserted; the checks that follow fail if the dialog or reload never
        // comes.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.studentListView) != null);
        ListView children = ShadowDialog.getLatestDialog().findViewById(R.id.studentListView);
        assertEquals(2, children.getAdapter().getCount());
        children.performItemClick(children.getAdapter().getView(1, null, children), 1, 0);
        AppRun.waitFor(() -> history.getChildCount() == 0);
        assertEquals("Ben Kurian", text(fee, R.id.student_name_tv));
        assertEquals("\u20B9 8500", text(fee, R.id.due_amount));
        // A dash stands for the paid amount when nothing has been paid.
        assertEquals("-", text(fee, R.id.paid_amount));
        assertEquals("Due", text(fee, R.id.due_lbl));
        assertEquals(View.GONE, fee.findViewById(R.id.optionall).getVisibility());
        // With no payments, the receipts row is hidden as well as the optional fee.
        assertEquals(View.GONE, fee.findViewById(R.id.down).getVisibility());
    }

    @Test
    public void m2PayButtonsOpenThePaymentPageWhichRecordsNothingPaid() throws Exception {
        FeePaymentActivity fee = feeScreenFromMenu();
        assertEquals(View.VISIBLE, fee.findViewById(R.id.optionall).getVisibility());
        // The label joins the optional fee's name and its amount.
        assertEquals("Annual day costume: \u20B9 800", text(fee, R.id.opt_due_lbl));

        fee.findViewById(R.id.pay_due_btn).performClick();
        OnlinePaymentActivity payment = AppRun.follow(OnlinePaymentActivity.class);
        String due = payment.getIntent().getStringExtra("url");
        assertEquals(base + "pay/due?stu_id=2003", due);
        // The web view loaded the same URL that the intent carried.
        assertEquals(due, shadowOf((WebView) payment.findViewById(R.id.opwebview)).getLastLoadedUrl());
        String page = fetch(due);
        // The first argument is the failure message, so a failed check prints the page.
        assertTrue(page, page.contains("Neha Mathew") && page.contains("\u20B9 15000") && page.contains("nothing is recorded as paid"));

        fee.findViewById(R.id.pay_total_btn).performClick();
        // Each pay button starts its own payment page; urlOfNext skips any intents started in
        // between.
        assertTrue(fetch(urlOfNext(OnlinePaymentActivity.class)).contains("\u20B9 27500"));
        fee.findViewById(R.id.pay_opt_btn).performClick();
        assertTrue(fetch(urlOfNext(OnlinePaymentActivity.class)).contains("Annual day costume: \u20B9 800"));
        // After three payment pages the record still holds its single earlier payment.
        assertEquals(1, paymentsOf("2003"));

        // Back first asks for confirmation: the negative button keeps the page, the positive one
        // finishes it.
        payment.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to close Payment page?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.waitFor(() -> !confirm.isShowing());
        assertFalse(payment.isFinishing());
        payment.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitFor(payment::isFinishing));
    }

    @Test
    public void m3MoreDetailOpensDetailsAndReceiptRowOpensReceiptsWithPdfGoingToViewer() throws Exception {
        FeePaymentActivity fee = feeScreenFromMenu();
        fee.findViewById(R.id.more_detail_btn).performClick();
        String details = urlOfNext(OnlinePaymentActivity.class);
        assertEquals(base + "pay/details?stu_id=2003", details);
        assertTrue(fetch(details).contains("Term 3, due 31 Dec 2025: \u20B9 12500"));

        assertEquals("Download receipts", text(fee, R.id.download));
        fee.findViewById(R.id.down).performClick();
        FeeActivityWeb receipts = AppRun.follow(FeeActivityWeb.class);
        WebView web = receipts.findViewById(R.id.opwebview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(base + "pay/receipts?stu_id=2003", page);
        // Takes the first link ending in .pdf and resolves it against the page URL, so relative
        // links work too.
        Matcher link = Pattern.compile("href=\"([^\"]+\\.pdf)\"").matcher(fetch(page));
        assertTrue(link.find());
        String pdf = URI.create(page).resolve(link.group(1)).toString();

        // A tap on the receipt's link: the page hands a .pdf to a viewer app.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pdf));
        Intent viewer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(pdf, viewer.getDataString());
        // The downloaded file begins with the PDF header.
        assertTrue(fetch(pdf).startsWith("%PDF-"));
    }

    @Test
    public void m4FeeDefaulterCodesLockEveryRowToTheFeeScreenWithTheSchoolsMessage() throws Exception {
        FeePaymentActivity fee = (FeePaymentActivity) AppRun.activate("9447001122", "1003");
        // Activating school 1003 lands on the fee screen with its FD_ extra set to FD.
        assertEquals("FD", fee.getIntent().getStringExtra("FD_"));
        // Tapping FD_NB starts a fresh fee screen whose FD_ extra is FD_ and which shows the
        // school's message in a dialog that cannot be cancelled.
        tapMenu(fee, "FD_NB");
        FeePaymentActivity locked = AppRun.follow(FeePaymentActivity.class);
        assertEquals("FD_", locked.getIntent().getStringExtra("FD_"));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertFalse(shadowOf(alert).isCancelable());
        assertEquals(Store.str(SchoolServer.store().school("1003"), "fee_defaulter_msg"), text(alert, R.id.tt));
        alert.findViewById(R.id.tv_cancelBtn).performClick();
        assertFalse(alert.isShowing());

        // FD_SL finishes the locked screen without starting another, which nextStarted returning
        // null confirms.
        tapMenu(locked, "FD_SL");
        assertTrue(locked.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void m5NewFeeScreenShowsDetailsHistoryHelpAndAutoDebitOpensTheRedirect() throws Exception {
        // Activation only signs the parent in; the new fee screen is then built from its own
        // intent.
        AppRun.activate("9123456780", "1001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewFeePaymentActivity.class)
                .putExtra("school_id", "1001").putExtra("school_name", "").putExtra("notify_flag", "").putExtra("FD_", "FD");
        NewFeePaymentActivity fee = Robolectric.buildActivity(NewFeePaymentActivity.class, start).setup().get();
        RecyclerView history = fee.findViewById(R.id.payment_history_recycler);
        assertTrue(AppRun.waitFor(() -> text(fee, R.id.student_name).equals("Neha Mathew") && history.getChildCount() == 1));
        assertEquals("Class 8", text(fee, R.id.student_class));
        assertEquals("\u20B9 15000", text(fee, R.id.due_text));
        assertEquals("\u20B9 27500", text(fee, R.id.paid_due_text));
        assertTrue(AppRun.texts(history).contains("INV-2003-01 Term 1"));
        // The EMI card stays hidden for this student.
        assertEquals(View.GONE, fee.findViewById(R.id.easy_emi_card).getVisibility());

        fee.findViewById(R.id.help_content).performClick();
        assertEquals(View.VISIBLE, fee.findViewById(R.id.help_content_layout).getVisibility());
        assertEquals("video: How to pay fees online", text(fee, R.id.video_one_title));
        assertEquals("document: Fee structure 2025-26", text(fee, R.id.doc_one_title));
        fee.findViewById(R.id.doc_one_layout).performClick();
        // The document row opens the payment web screen on the fee structure page.
        assertTrue(fetch(urlOfNext(OnlinePaymentActivity.class)).contains("lab 500 in Term 3"));
        fee.findViewById(R.id.pay_now_card).performClick();
        assertEquals(base + "pay/due?stu_id=2003", urlOfNext(OnlinePaymentActivity.class));

        // A date in another form is shown as the server gave it.
        SchoolServer.store().find("fees", "stu_id", "2003").getAsJsonArray("terms").get(2).getAsJsonObject().addProperty("due_date", "31/12/2025");
        fee.findViewById(R.id.auto_debit_card).performClick();
        AutoDebitActivity autoDebit = AppRun.follow(AutoDebitActivity.class);
        RecyclerView instalments = autoDebit.findViewById(R.id.payment_schedule_recycler);
        // Two instalments are listed, for terms 2 and 3.
        assertTrue(AppRun.waitFor(() -> instalments.getChildCount() == 2));
        assertTrue(AppRun.texts(instalments.getChildAt(0)).containsAll(Arrays.asList("Term 2", "31 Aug 2025", "\u20B9 15000")));
        assertTrue(AppRun.texts(instalments.getChildAt(1)).containsAll(Arrays.asList("Term 3", "31/12/2025")));
        autoDebit.findViewById(R.id.proceed_btn).performClick();
        OnlinePaymentActivity redirect = AppRun.follow(OnlinePaymentActivity.class);
        JsonObject mandate = SchoolServer.store().find("fee_mandates", "stu_id", "2003");
        // Proceeding stores a mandate for the student, and the redirect URL carries that mandate's
        // transaction_id.
        assertEquals(base + "pay/autodebit?txn=" + Store.str(mandate, "transaction_id"), redirect.getIntent().getStringExtra("url"));
        assertTrue(fetch(redirect.getIntent().getStringExtra("url")).contains("the instalments stay unpaid"));
        // The mandate page leaves the single stored payment untouched.
        assertEquals(1, paymentsOf("2003"));
    }

    @Test
    public void m6FeeDefaulterScreenByItsIntentShowsTheMessageAndItsMenuLeadsToTheLockedFeeScreen() throws Exception {
        AppRun.activate("9447001122", "1003");
        // Only school_id is passed; the message and school name come from the server.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Feedefaulter.class).putExtra("school_id", "1003");
        Feedefaulter defaulter = Robolectric.buildActivity(Feedefaulter.class, start).setup().get();
        assertEquals(Store.str(SchoolServer.store().school("1003"), "fee_defaulter_msg"), text(defaulter, R.id.fragFeedback_empty_TextView));
        assertEquals("Hillside International School", text(defaulter, R.id.school_name_BarTitle));
        // The FD_CL menu row opens the locked fee screen and finishes the defaulter screen.
        FeePaymentActivity locked = AppRun.menu(defaulter, "FD_CL", FeePaymentActivity.class);
        assertEquals("FD_", locked.getIntent().getStringExtra("FD_"));
        assertTrue(defaulter.isFinishing());
    }

    @Test
    public void feeScreenShowsTheServersErrorWhenTheChildIsNoLongerInTheSchool() throws Exception {
        Activity board = AppRun.activate("9123456780", "1001");
        // Moving the student to school 1002 after sign-in but before the fee screen asks makes the
        // server answer with its error.
        SchoolServer.store().find("students", "stu_id", "2003").addProperty("sch_id", "1002");
        FeePaymentActivity fee = AppRun.menu(board, "FA", FeePaymentActivity.class);
        assertTrue(AppRun.waitFor(() -> "School not found.".equals(ShadowToast.getTextOfLatestToast())));
        // The name keeps its placeholder because the error reply fills nothing in.
        assertEquals("Student", text(fee, R.id.student_name_tv));
    }
}
