/*
 * Exports, for one pid, a spreadsheet of which users bought on which days. The test handler loads
 * purchase rows and the user list from OrdersRepository, groups purchase dates by uid, and streams
 * the workbook built by export as an .xls attachment. export and createTitle both lay out columns
 * from the static list of days. Column 0 holds the uid, column k+1 holds the day at list index k,
 * and a dot marks each day a user bought.
 */
package cn.gallatec.resources.controller;

import cn.gallatec.resources.repository.OrdersRepository;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/excel")
public class ExcelController {

    @Autowired
    OrdersRepository ordersRepository;

    @GetMapping
    public void test(String pid, HttpServletResponse response) throws ParseException, IOException {


        // Each row is read as uid at index 0 and purchase date at index 1, both through toString.
        List<Object[]> buyData = ordersRepository.buyData(pid);
        List<String> uidList = ordersRepository.findUidList(pid);
        Map<String, List<String>> buyMap = new HashMap<>();
        // Groups dates by uid in row order; a uid seen twice gets both dates in one list, and
        // repeated dates are kept.
        for (int i = 0; i <buyData.size() ; i++) {
            String uid = buyData.get(i)[0].toString();
            List<String> dateList = buyMap.get(uid);
            if(CollectionUtils.isEmpty(dateList)){
                dateList = new ArrayList<>();
            }
            String date = buyData.get(i)[1].toString();
            dateList.add(date);
            buyMap.remove(uid);
            buyMap.put(uid,dateList);
        }

        // Rows follow uidList, not the keys of buyMap, so the row order is the repository's and a
        // uid present only in buyData gets no row.
        HSSFWorkbook workbook = export(uidList, buyMap);
        System.out.println(JSON.toJSONString(buyMap));

        OutputStream os = response.getOutputStream();
        response.reset();
        // The attachment header makes browsers download the body as buyInfo.xls rather than
        // display it.
        response.setHeader("Content-disposition", "attachment; filename=buyInfo.xls");
        response.setContentType("application/msexcel");
        workbook.write(os);
        os.close();

    }

    /**
     * Row 0 is the title, so the user at uidSet index i goes to row i + 1.
     */
    private HSSFWorkbook export(List<String> uidSet, Map<String, List<String>> buyMap) {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet("订购数据");
        createTitle(workbook, sheet);
        HSSFCellStyle style = workbook.createCellStyle();
        HSSFFont font = workbook.createFont();
        style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        style.setFont(font);
        HSSFRow row = null;
        for (int i = 0; i < uidSet.size(); i++) {
            String uid = uidSet.get(i);
            row = sheet.createRow(i + 1);
            HSSFCell cell = row.createCell(0);
            cell.setCellValue(uid);
            cell.setCellStyle(style);
            List<String> buyDateList = buyMap.get(uid);
            for (int j = 0 ; j< buyDateList.size();j++) {
                String date = buyDateList.get(j);
                // A day after the title's last day has no column and is not marked.
                int index = list.indexOf(date);
                if (index < 0) {
                    continue;
                }
                cell = row.createCell(index+1);
                cell.setCellValue("●");
            }
        }
        return workbook;
    }

    private void createTitle(HSSFWorkbook workbook, HSSFSheet sheet) {
        HSSFRow row0 = sheet.createRow(0);
        // There is one column per day plus the uid column, so 60 days give 61 columns.
        int columnNum = list.size() + 1;
        for (int i = 0; i < columnNum; i++) {
            // POI widths are in 1/256 of a character, so each column is about ten characters wide.
            sheet.setColumnWidth(i, 256 * 10);
        }
        HSSFCellStyle style = workbook.createCellStyle();
        HSSFFont font = workbook.createFont();
        style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        style.setFont(font);
        // Cell 0 of the title row is left empty above the uid column.
        for (int i = 0; i < list.size(); i++) {
            HSSFCell cell = row0.createCell(i+1);
            cell.setCellValue(list.get(i));
            cell.setCellStyle(style);
        }

    }

    /**
     * The days shown as columns, in order; a day's index here plus one is its column number in
     * both the title row and the data rows.
     */
    private static List<String> list = new ArrayList<>();

    static {
        // Sixty consecutive days, one string per day in year-month-day form; adding or removing
        // entries changes the column count and shifts every later column.
        list.add("2020-01-01");
        list.add("2020-01-02");
        list.add("2020-01-03");
        list.add("2020-01-04");
        list.add("2020-01-05");
        list.add("2020-01-06");
        list.add("2020-01-07");
        list.add("2020-01-08");
        list.add("2020-01-09");
        list.add("2020-01-10");
        list.add("2020-01-11");
        list.add("2020-01-12");
        list.add("2020-01-13");
        list.add("2020-01-14");
        list.add("2020-01-15");
        list.add("2020-01-16");
        list.add("2020-01-17");
        list.add("2020-01-18");
        list.add("2020-01-19");
        list.add("2020-01-20");
        list.add("2020-01-21");
        list.add("2020-01-22");
        list.add("2020-01-23");
        list.add("2020-01-24");
        list.add("2020-01-25");
        list.add("2020-01-26");
        list.add("2020-01-27");
        list.add("2020-01-28");
        list.add("2020-01-29");
        list.add("2020-01-30");
        list.add("2020-01-31");
        list.add("2020-02-01");
        list.add("2020-02-02");
        list.add("2020-02-03");
        list.add("2020-02-04");
        list.add("2020-02-05");
        list.add("2020-02-06");
        list.add("2020-02-07");
        list.add("2020-02-08");
        list.add("2020-02-09");
        list.add("2020-02-10");
        list.add("2020-02-11");
        list.add("2020-02-12");
        list.add("2020-02-13");
        list.add("2020-02-14");
        list.add("2020-02-15");
        list.add("2020-02-16");
        list.add("2020-02-17");
        list.add("2020-02-18");
        list.add("2020-02-19");
        list.add("2020-02-20");
        list.add("2020-02-21");
        list.add("2020-02-22");
        list.add("2020-02-23");
        list.add("2020-02-24");
        list.add("2020-02-25");
        list.add("2020-02-26");
        list.add("2020-02-27");
        list.add("2020-02-28");
        list.add("2020-02-29");

    }
}
