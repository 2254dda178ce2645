/*
 * Helpers for reading uploaded Excel files with Apache POI: opening the workbook and turning a
 * cell into text.
 */
package cn.gallatec.resources.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.web.multipart.MultipartFile;

public class ExcelUtil {

    /**
     * 按文件名打开.xls或.xlsx
     */
    public static Workbook getWorkbook(MultipartFile file) {
        try (InputStream in = file.getInputStream()) {
            // The extension test ignores case, and any name not ending in .xlsx is read as .xls;
            // the stream closes once the workbook is built, and read failures become
            // IllegalArgumentException.
            if (file.getOriginalFilename().toLowerCase().endsWith(".xlsx")) {
                return new XSSFWorkbook(in);
            }
            return new HSSFWorkbook(in);
        } catch (IOException e) {
            throw new IllegalArgumentException("无法读取Excel文件: " + file.getOriginalFilename(), e);
        }
    }

    /**
     * 单元格文本，整数不带.0，单元格不存在时为null
     */
    public static String getCell(Cell cell) {
        if (cell == null) {
            return null;
        }
        if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
            double value = cell.getNumericCellValue();
            // Whole numbers drop the fraction, 12.0 gives 12 and 12.5 stays 12.5; date cells are
            // numeric in POI, so they come back as their serial number.
            if (value == Math.rint(value) && !Double.isInfinite(value)) {
                return String.valueOf((long) value);
            }
            return String.valueOf(value);
        }
        return new DataFormatter().formatCellValue(cell).trim();
    }
}
