// Replacement for the school's server: the fee APIs (dues, history, payment details, auto-debit
// instalments) and the plain pages at the payment, details, receipt and help URLs it gives. No
// payment gateway can be had: the pages take no payment and nothing is recorded as paid.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class FeeHandlers {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    private FeeHandlers() {
    }

    static void register(Map<String, ApiHandler> handlers) {
        handlers.put("getFeeActivity_V2", FeeHandlers::getFeeActivity);
        handlers.put("getpaymentdetails", FeeHandlers::getPaymentDetails);
        handlers.put("getpaymenthistory", FeeHandlers::getPaymentHistory);
        handlers.put("getadinstalls", FeeHandlers::getAdInstalls);
        handlers.put("processadinstalls", FeeHandlers::processAdInstalls);
    }

    /** {sch_id} -> FeePaymentActivityGetData: stu_list, each student's dues, history and URLs. */
    static JsonObject getFeeActivity(ApiRequest r) {
        JsonObject parent = r.parent();
        JsonObject school = r.school(parent);
        JsonArray list = new JsonArray();
        for (JsonObject student : r.store.students(Store.str(parent, "mobile"), Store.str(school, "sch_id"))) {
            Dues d = new Dues(r.store, student);
            String id = Store.str(student, "stu_id");
            JsonObject s = new JsonObject();
            s.addProperty("stu_id", id);
            s.addProperty("stu_name", Store.str(student, "stu_name"));
            s.addProperty("stu_image", "");
            s.addProperty("fee_dues", d.due > 0 && LocalDate.parse(d.dueDate).isBefore(LocalDate.now()) ? "O" : "D");
            s.addProperty("fees_due", String.valueOf(d.due));
            s.addProperty("fees_ddat", d.due > 0 ? shown(d.dueDate) : "");
            s.addProperty("fees_tdue", String.valueOf(d.total - d.paid));
            s.addProperty("fee_paid", String.valueOf(d.paid));
            s.addProperty("fees_lpaydt", d.lastPaid.isEmpty() ? "" : shown(d.lastPaid));
            s.addProperty("online_pay", "Y");
            s.addProperty("next_pay_url", d.due > 0 ? "{base}pay/due?stu_id=" + id : "");
            s.addProperty("tot_pay_url", d.total > d.paid ? "{base}pay/total?stu_id=" + id : "");
            JsonObject optional = d.fees.has("optional") ? d.fees.getAsJsonObject("optional") : null;
            s.addProperty("optional_pay", optional != null ? "Y" : "N");
            s.addProperty("optional_lbl", Store.str(optional, "lbl") + (optional != null ? ": \u20B9 " + Store.str(optional, "amount") : ""));
            s.addProperty("optional_sub_lbl", Store.str(optional, "sub_lbl"));
            s.addProperty("opt_pay_url", optional != null ? "{base}pay/optional?stu_id=" + id : "");
            s.addProperty("rect_url", "{base}pay/details?stu_id=" + id);
            JsonArray history = new JsonArray();
            for (JsonObject p : d.payments) {
                JsonObject h = new JsonObject();
                h.addProperty("pay_date", shown(Store.str(p, "pay_date")));
                h.addProperty("pay_amount", Store.str(p, "amount"));
                h.addProperty("invoice", Store.str(p, "invoice"));
                h.addProperty("remarks", Store.str(p, "remarks"));
                h.addProperty("sflag", Store.str(p, "status"));
                history.add(h);
            }
            s.add("pay_history", history);
            JsonObject receipt = new JsonObject();
            receipt.addProperty("rflag", d.paid > 0 ? "Y" : "N");
            receipt.addProperty("r_bdsipflag", "Download receipts");
            receipt.addProperty("r_url", "{base}pay/receipts?stu_id=" + id);
            s.add("receipt_lbl", receipt);
            list.add(s);
        }
        JsonObject data = new JsonObject();
        data.add("stu_list", list);
        return ApiHandler.ok(data);
    }

    /** {inst_key, student_id} -> NewPaymentDetailsResponses: student, amounts, gateways, history, help, pay link. */
    static JsonObject getPaymentDetails(ApiRequest r) {
        JsonObject student = student(r);
        Dues d = new Dues(r.store, student);
        JsonObject school = r.store.school(Store.str(student, "sch_id"));
        JsonObject stu = new JsonObject();
        stu.addProperty("stu_name", Store.str(student, "stu_name"));
        stu.addProperty("stu_img", "");
        stu.addProperty("class_name", "Class " + Store.str(student, "class"));
        JsonObject amounts = new JsonObject();
        amounts.addProperty("total_due", String.valueOf(d.total - d.paid));
        amounts.addProperty("paid", String.valueOf(d.paid));
        amounts.addProperty("due", String.valueOf(d.due));
        JsonArray help = new JsonArray();
        for (JsonObject h : r.store.all("fee_help", "sch_id", Store.str(school, "sch_id"))) {
            JsonObject entry = new JsonObject();
            entry.addProperty(Store.str(h, "title"), "{base}pay/help?id=" + Store.str(h, "help_id"));
            help.add(entry);
        }
        JsonObject payNow = new JsonObject();
        payNow.addProperty("pay_link", "{base}pay/due?stu_id=" + Store.str(student, "stu_id"));
        JsonObject data = new JsonObject();
        data.add("stu_details", one(stu));
        data.add("amount_detils", one(amounts));
        data.add("pgenable", school.has("fee_gateways") ? school.get("fee_gateways").deepCopy() : new JsonArray());
        data.add("payment_history", history(d));
        data.add("help_content", help);
        data.add("pay_now_bt", one(payNow));
        return ApiHandler.ok(data);
    }

    /** {inst_key, student_id} -> PaymentHistoryResponse. */
    static JsonObject getPaymentHistory(ApiRequest r) {
        JsonObject data = new JsonObject();
        data.add("payment_history", history(new Dues(r.store, student(r))));
        return ApiHandler.ok(data);
    }

    /** {inst_key, student_id} -> GetAdInstalls: the unpaid part of each term, with its items. */
    static JsonObject getAdInstalls(ApiRequest r) {
        JsonObject student = student(r);
        Dues d = new Dues(r.store, student);
        JsonArray installments = new JsonArray();
        for (JsonObject term : d.unpaidTerms()) {
            JsonObject i = new JsonObject();
            i.addProperty("installAmount", Store.str(term, "left"));
            i.addProperty("emi_date", Store.str(term, "due_date"));
            i.addProperty("auto_debit_name", Store.str(term, "name"));
            i.add("instalListarr", term.get("items").deepCopy());
            installments.add(i);
        }
        boolean pending = r.store.find("fee_mandates", "stu_id", Store.str(student, "stu_id")) != null;
        JsonObject button = new JsonObject();
        button.addProperty("ad_type", pending ? "P" : "N");
        button.addProperty("install_breakup", "Y");
        JsonObject data = new JsonObject();
        data.add("button_status", one(button));
        data.add("installment", installments);
        return ApiHandler.ok(data);
    }

    /** {inst_key, student_id} -> ProcessAdInstallsResponse: an auto-debit request (pending) and its page. */
    static JsonObject processAdInstalls(ApiRequest r) {
        JsonObject student = student(r);
        Dues d = new Dues(r.store, student);
        if (d.total <= d.paid) {
            throw new ApiHandler.ApiError("No instalments are due.");
        }
        JsonObject mandate = new JsonObject();
        mandate.addProperty("transaction_id", "AD" + r.store.newId());
        mandate.addProperty("stu_id", Store.str(student, "stu_id"));
        mandate.addProperty("amount", String.valueOf(d.total - d.paid));
        mandate.addProperty("status", "pending");
        r.store.list("fee_mandates").add(mandate);
        JsonObject data = new JsonObject();
        data.addProperty("redirect_url", "{base}pay/autodebit?txn=" + Store.str(mandate, "transaction_id"));
        return ApiHandler.ok(data);
    }

    /** The student_id of one of the installation's parent's children, else an "E" reply. */
    private static JsonObject student(ApiRequest r) {
        JsonObject parent = r.parent();
        JsonObject student = r.store.find("students", "stu_id", r.str("student_id"));
        if (student == null || !Store.str(student, "mobile").equals(Store.str(parent, "mobile"))) {
            throw new ApiHandler.ApiError("Student not found.");
        }
        return student;
    }

    private static JsonArray history(Dues d) {
        JsonArray list = new JsonArray();
        for (JsonObject p : d.payments) {
            JsonObject h = new JsonObject();
            h.addProperty("invoice_name", Store.str(p, "invoice") + " " + Store.str(p, "remarks"));
            h.addProperty("amount", Store.str(p, "amount"));
            h.addProperty("paid_date", shown(Store.str(p, "pay_date")));
            list.add(h);
        }
        return list;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static String shown(String isoDate) {
        return LocalDate.parse(isoDate).format(SHOWN);
    }

    /** A student's fees from the store: terms owed, payments made (status Y; N = bounced). */
    private static final class Dues {
        final JsonObject fees;
        final List<JsonObject> payments = new ArrayList<>();
        final List<JsonObject> terms = new ArrayList<>();
        int total;
        int paid;
        /** The unpaid part of the earliest term not paid in full, and that term's due date. */
        int due;
        String dueDate = "";
        String lastPaid = "";

        Dues(Store store, JsonObject student) {
            JsonObject found = store.find("fees", "stu_id", Store.str(student, "stu_id"));
            fees = found != null ? found : new JsonObject();
            for (JsonElement t : fees.has("terms") ? fees.getAsJsonArray("terms") : new JsonArray()) {
                terms.add(t.getAsJsonObject());
            }
            terms.sort(Comparator.comparing(t -> Store.str(t, "due_date")));
            for (JsonElement p : fees.has("payments") ? fees.getAsJsonArray("payments") : new JsonArray()) {
                payments.add(p.getAsJsonObject());
            }
            payments.sort(Comparator.comparing((JsonObject p) -> Store.str(p, "pay_date")).reversed());
            for (JsonObject p : payments) {
                if (Store.str(p, "status").equals("Y")) {
                    paid += amount(p);
                    lastPaid = lastPaid.isEmpty() ? Store.str(p, "pay_date") : lastPaid;
                }
            }
            for (JsonObject t : terms) {
                total += amount(t);
                if (due == 0 && total > paid) {
                    due = total - paid;
                    dueDate = Store.str(t, "due_date");
                }
            }
        }

        /** Copies of the terms not paid in full, each with "left", its unpaid amount. */
        List<JsonObject> unpaidTerms() {
            List<JsonObject> unpaid = new ArrayList<>();
            int cover = paid;
            for (JsonObject t : terms) {
                int left = amount(t) - Math.max(0, Math.min(cover, amount(t)));
                cover -= amount(t);
                if (left > 0) {
                    JsonObject copy = t.deepCopy();
                    copy.addProperty("left", String.valueOf(left));
                    unpaid.add(copy);
                }
            }
            return unpaid;
        }

        /** A payment's amount, or a term's: the sum of its items. */
        static int amount(JsonObject o) {
            if (!o.has("items")) {
                return Integer.parseInt(Store.str(o, "amount"));
            }
            int sum = 0;
            for (JsonElement i : o.getAsJsonArray("items")) {
                sum += Integer.parseInt(Store.str(i.getAsJsonObject(), "amount"));
            }
            return sum;
        }
    }

    // ---- pages at the URLs above (GET /pay/...) ----

    /** /pay/{due,total,optional}?stu_id, /pay/autodebit?txn, /pay/details?stu_id, /pay/receipts?stu_id, /pay/receipt/INVOICE.pdf, /pay/help?id. */
    static void page(HttpExchange ex) throws IOException {
        String what = ex.getRequestURI().getPath().substring("/pay/".length());
        String query = ex.getRequestURI().getRawQuery();
        String key = query == null ? "" : URLDecoder.decode(query.substring(query.indexOf('=') + 1), StandardCharsets.UTF_8);
        String title;
        StringBuilder body = new StringBuilder();
        synchronized (SchoolServer.class) {
            Store store = SchoolServer.store();
            JsonObject student = store.find("students", "stu_id", key);
            Dues d = student == null ? null : new Dues(store, student);
            JsonObject mandate = store.find("fee_mandates", "transaction_id", key);
            JsonObject help = store.find("fee_help", "help_id", key);
            if (what.startsWith("receipt/") && what.endsWith(".pdf")) {
                JsonObject payment = payment(store, what.substring("receipt/".length(), what.length() - 4));
                if (payment != null) {
                    SchoolServer.send(ex, 200, "application/pdf", receiptPdf(payment));
                    return;
                }
                title = null;
            } else if (d != null && (what.equals("due") || what.equals("total") || what.equals("optional"))) {
                int amount = what.equals("due") ? d.due : what.equals("total") ? d.total - d.paid
                        : d.fees.has("optional") ? Dues.amount(d.fees.getAsJsonObject("optional")) : 0;
                title = "Fee payment";
                line(body, "Student: " + Store.str(student, "stu_name"));
                line(body, (what.equals("optional") ? Store.str(d.fees.getAsJsonObject("optional"), "lbl") : "Amount " + what)
                        + ": \u20B9 " + amount);
                line(body, "Online payment is not available: no payment gateway is connected. Nothing has been charged and nothing is recorded as paid.");
            } else if (mandate != null && what.equals("autodebit")) {
                title = "Auto debit";
                line(body, "Request " + key + " for \u20B9 " + Store.str(mandate, "amount") + " is " + Store.str(mandate, "status") + ".");
                line(body, "No payment gateway is connected: no mandate is set up, and the instalments stay unpaid.");
            } else if (d != null && what.equals("details")) {
                title = "Fee details: " + Store.str(student, "stu_name");
                for (JsonObject t : d.terms) {
                    line(body, Store.str(t, "name") + ", due " + shown(Store.str(t, "due_date")) + ": \u20B9 " + Dues.amount(t));
                    for (JsonElement i : t.getAsJsonArray("items")) {
                        line(body, "&nbsp;&nbsp;" + Store.str(i.getAsJsonObject(), "cat_name") + ": \u20B9 " + Store.str(i.getAsJsonObject(), "amount"));
                    }
                }
                line(body, "Paid: \u20B9 " + d.paid + "; to pay: \u20B9 " + (d.total - d.paid));
            } else if (d != null && what.equals("receipts")) {
                title = "Fee receipts: " + Store.str(student, "stu_name");
                for (JsonObject p : d.payments) {
                    if (Store.str(p, "status").equals("Y")) {
                        line(body, "<a href=\"/pay/receipt/" + Store.str(p, "invoice") + ".pdf\">" + Store.str(p, "invoice")
                                + "</a> " + shown(Store.str(p, "pay_date")) + ": \u20B9 " + Store.str(p, "amount"));
                    }
                }
            } else if (help != null && what.equals("help")) {
                title = Store.str(help, "title");
                line(body, Store.str(help, "text"));
            } else {
                title = null;
            }
        }
        if (title == null) {
            SchoolServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + body + "</body></html>";
        SchoolServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void line(StringBuilder body, String text) {
        body.append("<p>").append(text).append("</p>");
    }

    private static JsonObject payment(Store store, String invoice) {
        for (JsonObject fees : store.all("fees", null, null)) {
            for (JsonElement p : fees.has("payments") ? fees.getAsJsonArray("payments") : new JsonArray()) {
                if (Store.str(p.getAsJsonObject(), "invoice").equals(invoice) && Store.str(p.getAsJsonObject(), "status").equals("Y")) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A one-page PDF receipt: the invoice, date, amount and remarks as text. */
    private static byte[] receiptPdf(JsonObject payment) {
        String text = "BT /F1 14 Tf 50 780 Td (Fee receipt " + Store.str(payment, "invoice") + ") Tj"
                + " 0 -24 Td (Paid on " + shown(Store.str(payment, "pay_date")) + ": Rs " + Store.str(payment, "amount") + ") Tj"
                + " 0 -24 Td (" + Store.str(payment, "remarks").replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
