/*
 * Drives the service's spreadsheet endpoints end to end: it seeds rows with the JDBC helpers of
 * WebTestBase, calls the endpoints through the shared TestRestTemplate and opens the returned
 * bytes with POI to check cells by row and column index. The purchase test reads a grid of buyers
 * by day. The export test downloads a file from the link the export answers and posts the same
 * bytes back to the import. The import test builds a workbook in memory. Codes and user ids carry
 * the run suffix, so rows from other runs do not match.
 */
package cn.gallatec.resources;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StreamUtils;

/**
 * The purchase-data download, the channel export to OSS and the course import.
 */
public class ExcelTest extends WebTestBase {

    @Test
    public void purchaseDataMarksEachBuyersPurchaseDays() throws Exception {
        long productId = insert("INSERT INTO product (channel_code, name, type, price) VALUES (?, 'p', 1, 100)", "x" + run);
        // Two buyers in January: u1 on the 5th and 7th, u2 on the 6th, and u2 again in March,
        // which none of the asserted January columns cover.
        buy(productId, "u1" + run, "2020-01-05 08:00:00");
        buy(productId, "u2" + run, "2020-01-06 08:00:00");
        buy(productId, "u1" + run, "2020-01-07 08:00:00");
        buy(productId, "u2" + run, "2020-03-05 08:00:00");

        Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(rest.getForObject("/excel?pid=" + productId, byte[].class))).getSheet("订购数据");
        // Row 0 holds the day headers from column 1 on, so column n is January n. u1's purchases
        // on the 5th and 7th mark columns 5 and 7.
        assertEquals("2020-01-01", sheet.getRow(0).getCell(1).getStringCellValue());
        assertEquals("u1" + run, sheet.getRow(1).getCell(0).getStringCellValue());
        assertEquals("●", sheet.getRow(1).getCell(5).getStringCellValue());
        assertEquals("●", sheet.getRow(1).getCell(7).getStringCellValue());
        // A day without a purchase gets no cell at all, which getCell answers as null rather than
        // an empty string.
        assertEquals(null, sheet.getRow(1).getCell(6));
        assertEquals("u2" + run, sheet.getRow(2).getCell(0).getStringCellValue());
        assertEquals("●", sheet.getRow(2).getCell(6).getStringCellValue());
        // The operation log is written asynchronously, so awaitRows polls for the row whose
        // param_json is the JSON array of the pid parameter, e.g. ["42"] for product 42.
        assertEquals("the download is in the operation log", 1,
                awaitRows("SELECT param_json FROM operation_log WHERE request_url = '/excel' AND param_json = ?", "[\"" + productId + "\"]").size());
    }

    @Test
    public void exportWritesOneSheetPerCategoryAndImportsAgain() throws Exception {
        String code = "e" + run;
        long channelId = channel(code, "secret");
        // Categories 0, 1 and 2 become three sheets; the empty course shows a course row whose
        // ware columns stay blank.
        long young = course(channelId, "学前课", 0);
        ware(young, "学前一", 1);
        ware(young, "学前二", 2);
        long empty = course(channelId, "小学空课", 1);
        ware(course(channelId, "小学课", 1), "小学一", 1);
        ware(course(channelId, "中学课", 2), "中学一", 1);

        // An unknown channel code yields an empty body, read here as null.
        assertEquals(null, rest.getForObject("/cms/channel/export?channelCode=none" + run, String.class));
        String link = rest.getForObject("/cms/channel/export?channelCode=" + code, String.class);
        URL url = new URL(link);
        // The link is rebuilt from protocol, host, port and path only, dropping its query. The
        // multi-argument URI constructor percent-encodes any non-ASCII characters in the path
        // before the plain stream download.
        byte[] file = download(new URL(new URI(url.getProtocol(), null, url.getHost(), url.getPort(), url.getPath(), null, null).toASCIIString()));
        Workbook workbook = new HSSFWorkbook(new ByteArrayInputStream(file));
        assertEquals("学前媒资", workbook.getSheetName(0));
        assertEquals("小学媒资", workbook.getSheetName(1));
        assertEquals("中学媒资", workbook.getSheetName(2));
        Sheet sheet = workbook.getSheetAt(0);
        assertEquals("课程ID", sheet.getRow(0).getCell(0).getStringCellValue());
        // Each ware takes a row. The first ware shares its course's row, with the id in column 0,
        // the title in 2 and the template label in 6. The next ware sits on the row below, with
        // its title in column 11 and its free label in 15.
        assertEquals(String.valueOf(young), sheet.getRow(1).getCell(0).getStringCellValue());
        assertEquals("学前课", sheet.getRow(1).getCell(2).getStringCellValue());
        assertEquals("列表模板", sheet.getRow(1).getCell(6).getStringCellValue());
        assertEquals("学前一", sheet.getRow(1).getCell(11).getStringCellValue());
        assertEquals("学前二", sheet.getRow(2).getCell(11).getStringCellValue());
        assertEquals("免费", sheet.getRow(2).getCell(15).getStringCellValue());
        // In the second sheet the empty course comes first and has no cell in column 11, so the
        // other course's ware lands on row 2.
        assertEquals("小学空课", workbook.getSheetAt(1).getRow(1).getCell(2).getStringCellValue());
        assertEquals(null, workbook.getSheetAt(1).getRow(1).getCell(11));
        assertEquals("小学一", workbook.getSheetAt(1).getRow(2).getCell(11).getStringCellValue());
        assertEquals("中学课", workbook.getSheetAt(2).getRow(1).getCell(2).getStringCellValue());

        // the exported file imports again: its id cells update the stored rows instead of adding
        jdbc.update("UPDATE course SET title = 'changed' WHERE id IN (?, ?)", young, empty);
        // The whole three-sheet file is posted with category YOUNG. The checks below show both
        // titles restored, the empty course still without wares, no fifth course and no third ware
        // for the first course.
        assertEquals(true, upload(file, "export.xls", channelId, "YOUNG").getBoolean("success"));
        assertEquals("学前课", jdbc.queryForObject("SELECT title FROM course WHERE id = ?", String.class, young));
        assertEquals("小学空课", jdbc.queryForObject("SELECT title FROM course WHERE id = ?", String.class, empty));
        assertEquals(0, get("/cms/ware?courseId=" + empty).getJSONObject("data").getIntValue("count"));
        assertEquals(4, get("/cms/course?channelId=" + channelId).getJSONObject("data").getIntValue("count"));
        assertEquals(2, get("/cms/ware?courseId=" + young).getJSONObject("data").getIntValue("count"));
    }

    @Test
    public void importCreatesCoursesWithTheirWares() throws IOException {
        long channelId = channel("i" + run, "secret");
        // The workbook is built by hand: row 0 has only the id header, and the course rows leave
        // the id cell empty so both courses are created. Row 2 carries ware cells alone, which
        // adds a second ware to the course on row 1.
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("小学媒资");
        sheet.createRow(0).createCell(0).setCellValue("课程ID");
        courseRow(sheet, 1, 2, "", "C1", "课程一", "数学", "c1.png", "简介", "宫格模板", "单集播放");
        wareCells(sheet.getRow(1), "W1", "课件一", 1, "收费");
        wareCells(sheet.createRow(2), "W2", "课件二", 2, "免费");
        courseRow(sheet, 3, 1, "", "C2", "课程二", "语文", "c2.png", "简介", "列表模板", "连续播放");
        wareCells(sheet.getRow(3), "W3", "课件三", 1, "免费");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);

        // The category comes from the form field, not from the sheet name; the stored course reads
        // PRIMARY.
        assertEquals(true, upload(out.toByteArray(), "courses.xlsx", channelId, "PRIMARY").getBoolean("success"));

        JSONArray courses = get("/cms/course?channelId=" + channelId).getJSONObject("data").getJSONArray("list");
        assertEquals(2, courses.size());
        // The list order is not relied on, so the course is picked by its code. The labels 宫格模板
        // and 单集播放 come back as GRID and SINGLE.
        JSONObject first = courses.getJSONObject(0).getString("code").equals("C1") ? courses.getJSONObject(0) : courses.getJSONObject(1);
        assertEquals("课程一", first.getString("title"));
        assertEquals("PRIMARY", first.getString("category"));
        assertEquals("GRID", first.getString("template"));
        assertEquals("SINGLE", first.getString("continuity"));
        assertEquals(2, first.getIntValue("wareNum"));
        JSONArray wares = get("/cms/ware?courseId=" + first.getLong("id")).getJSONObject("data").getJSONArray("list");
        assertEquals(2, wares.size());
        // The ware is also picked by code; its label 收费 is stored as CHARGE.
        assertEquals("CHARGE", wares.getJSONObject(0).getString("code").equals("W1")
                ? wares.getJSONObject(0).getString("isFree") : wares.getJSONObject(1).getString("isFree"));
    }

    private void buy(long productId, String uid, String created) {
        // The trade number joins uid and time, so each purchase gets a distinct one.
        insert("INSERT INTO orders (uid, channel_code, product_id, product_type, trade_no, gmt_created) VALUES (?, 'x', ?, 1, ?, ?)",
                uid, productId, uid + created, created);
    }

    private long course(long channelId, String title, int category) {
        // The title doubles as the course code.
        return insert("INSERT INTO course (channel_id, code, title, category) VALUES (?, ?, ?, ?)", channelId, title, title, category);
    }

    private void ware(long courseId, String title, int sort) {
        // The title doubles as the ware code.
        insert("INSERT INTO ware (course_id, code, title, sort) VALUES (?, ?, ?, ?)", courseId, title, title, sort);
    }

    /**
     * Writes the given strings into columns 0 onward and the ware count into column 8 as a number.
     * In the import test, that puts an empty id in 0, the code in 1, the title in 2, and template
     * and continuity labels in 6 and 7.
     */
    private static void courseRow(Sheet sheet, int index, int wareNum, String... cells) {
        Row row = sheet.createRow(index);
        for (int i = 0; i < cells.length; i++) {
            row.createCell(i).setCellValue(cells[i]);
        }
        row.createCell(8).setCellValue(wareNum);
    }

    /**
     * Ware columns run from 10 to 15: code, title, sort, the number 60, the text 01:00 and the
     * free label; column 9 stays empty.
     */
    private static void wareCells(Row row, String code, String title, int sort, String free) {
        row.createCell(10).setCellValue(code);
        row.createCell(11).setCellValue(title);
        row.createCell(12).setCellValue(sort);
        row.createCell(13).setCellValue(60);
        row.createCell(14).setCellValue("01:00");
        row.createCell(15).setCellValue(free);
    }

    private JSONObject upload(byte[] file, String name, long channelId, String category) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // ByteArrayResource has no file name of its own, so the override gives the multipart part
        // a name, with the .xls or .xlsx extension the caller chose.
        form.add("file", new ByteArrayResource(file) {
            @Override
            public String getFilename() {
                return name;
            }
        });
        form.add("channel", String.valueOf(channelId));
        form.add("category", category);
        // The answer is read as text and parsed, so success can be checked.
        return JSONObject.parseObject(rest.postForObject("/cms/course/excel", form, String.class));
    }

    private static byte[] download(URL url) throws IOException {
        // Reads the whole response body into memory.
        return StreamUtils.copyToByteArray(url.openStream());
    }
}
