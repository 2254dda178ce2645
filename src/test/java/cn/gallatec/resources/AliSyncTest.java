/*
 * Checks the sync flow from end to end. An uploaded workbook of albums and videos is imported,
 * then one album is pushed, then the rest are pushed in a batch, and finally a push for album id 1
 * is refused. Database columns are read back through jdbc, and the pushed content is looked for in
 * what the push printed to standard output.
 */
package cn.gallatec.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpMethod;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * AliGenie content sync through /cms/aliSync, pushed through the Taobao SDK stand-in,
 * which prints what each push would send.
 */
public class AliSyncTest extends WebTestBase {

    /**
     * Captures standard output across the whole test so the pushed titles can be searched.
     */
    @Rule
    public OutputCapture output = new OutputCapture();

    @Test
    public void importsAlbumsAndVideosThenPushesOneAndTheRestInABatch() throws IOException {
        // Video ids are the album id times 10 plus a digit: with album1 = 100 the videos are 1001
        // and 1002, and album2's is 1011, so the three never clash.
        long album1 = System.currentTimeMillis() * 10;
        long album2 = album1 + 1;
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet albums = workbook.createSheet("专辑");
        // Rows 0 and 1 stay empty on both sheets; the data starts at row index 2.
        albumRow(albums.createRow(2), album1, "专辑一" + run);
        albumRow(albums.createRow(3), album2, "专辑二" + run);
        Sheet videos = workbook.createSheet("视频");
        videoRow(videos.createRow(2), album1, album1 * 10 + 1, "视频一" + run);
        videoRow(videos.createRow(3), album1, album1 * 10 + 2, "视频二" + run);
        videoRow(videos.createRow(4), album2, album2 * 10 + 1, "视频三" + run);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);

        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // Overriding getFilename makes the form send this part as a file upload, because a plain
        // ByteArrayResource has no file name.
        form.add("file", new ByteArrayResource(out.toByteArray()) {
            @Override
            public String getFilename() {
                return "sync.xlsx";
            }
        });
        assertEquals(true, JSONObject.parseObject(rest.postForObject("/cms/aliSync/excel", form, String.class)).getBoolean("success"));
        // The importer is expected to turn the cover cell "v 1.png" into a full URL with the space
        // removed, to mark the album finished and to leave its status at 0.
        assertEquals("http://img.example/images/aligenie/album/v1.png",
                jdbc.queryForObject("SELECT v_cover_url FROM ali_genie_sync_album WHERE id = ?", String.class, album1));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT is_finished FROM ali_genie_sync_album WHERE id = ?", Integer.class, album1));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT status FROM ali_genie_sync_album WHERE id = ?", Integer.class, album1));
        assertEquals(Integer.valueOf(2), jdbc.queryForObject("SELECT COUNT(*) FROM ali_genie_sync_video WHERE album_id = ?", Integer.class, album1));

        assertEquals(true, call(HttpMethod.POST, "/cms/aliSync/" + album1, null).getBoolean("success"));
        String pushed = output.toString();
        // The single push sends only album1's two videos, so album2's video must still be absent.
        assertTrue(pushed.contains("alibaba.ailabs.aligenie.openvideoalbum.scenepush") && pushed.contains("专辑一" + run));
        assertTrue(pushed.contains("视频一" + run) && pushed.contains("视频二" + run) && !pushed.contains("视频三" + run));

        assertEquals(true, call(HttpMethod.POST, "/cms/aliSync/batch", null).getBoolean("success"));
        // The batch pushes the remaining album, after which both albums have status 1.
        assertTrue(output.toString().contains("视频三" + run));
        assertEquals(Integer.valueOf(2), jdbc.queryForObject(
                "SELECT COUNT(*) FROM ali_genie_sync_album WHERE id IN (?, ?) AND status = 1", Integer.class, album1, album2));

        // A push for album id 1 is expected to fail.
        assertEquals(false, call(HttpMethod.POST, "/cms/aliSync/1", null).getBoolean("success"));
    }

    private static void albumRow(Row row, long id, String title) {
        Object[] cells = {id, title, "副标题", 2, 1, "v 1.png", "简介", 1, "PGC", "h1.png", 10, "ADD", 100, 10, 50, 1, 1, "g1", "c1", "b1", "t1"};
        fill(row, cells);
    }

    private static void videoRow(Row row, long albumId, long id, String title) {
        Object[] cells = {albumId, id, title, 600, 1, "http://v.example/" + id + ".mp4", "HD", "PGC", "c.png", "ADD", 1, 100, 10, 50, 30};
        fill(row, cells);
    }

    /**
     * Strings become string cells and every other value becomes a numeric cell through
     * doubleValue; ids of about the clock value times 100 stay far below 2^53, so the double keeps
     * them exact.
     */
    private static void fill(Row row, Object[] cells) {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] instanceof String) {
                row.createCell(i).setCellValue((String) cells[i]);
            } else {
                row.createCell(i).setCellValue(((Number) cells[i]).doubleValue());
            }
        }
    }
}
