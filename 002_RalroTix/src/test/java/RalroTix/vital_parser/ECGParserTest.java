/*
 * Checks ECGParser on a sample file from data/ecg and, on a small CSV in a temporary directory,
 * the four helpers that copy a CSV while changing it.
 */
package RalroTix.vital_parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ECGParserTest {

    @Test
    void samplesVizFileLoads() {
        ObservableList<XYChart.Data<Float, Float>> data = ECGParser.setData("data/ecg/Fibrilation/c_fibrilation3.csv");
        // The sample gives 201 points, with x 0 at the first and 2 at the last.
        assertEquals(201, data.size());
        assertEquals(0f, ((Number) data.get(0).getXValue()).floatValue());
        assertEquals(2f, ((Number) data.get(200).getXValue()).floatValue());
    }

    @Test
    void csvToolsChangeTheFileAsTheirCommentsSay(@TempDir Path dir) throws Exception {
        Path source = dir.resolve("in.csv");
        // Two header lines, then rows for times 0.5, 1.0 and 2.5; every helper reads this same
        // unchanged file, and the header lines are copied as they are.
        Files.writeString(source, "sampling,0.5\ntime,a,b\n0.5,5,7\n1.0,6,8\n2.5,9,1\n");
        String in = source.toString();

        // Index 1 removes the a column from the data rows only: 0.5,5,7 becomes 0.5,7.
        ECGParser.removeColumnECG(in, dir.resolve("removed.csv").toString(), 1);
        assertEquals(List.of("sampling,0.5", "time,a,b", "0.5,7", "1.0,8", "2.5,1"),
                Files.readAllLines(dir.resolve("removed.csv")));

        ECGParser.transformData(in, dir.resolve("window.csv").toString(), 1.0f, 2.5f);
        // The window from 1.0 to 2.5 keeps the rows with those times and shifts them by −1.0, so
        // 2.5 becomes 1.5; the 0.5 row is dropped.
        assertEquals(List.of("sampling,0.5", "time,a,b", "0.0,6,8", "1.5,9,1"),
                Files.readAllLines(dir.resolve("window.csv")));

        ECGParser.rewriteData(in, dir.resolve("rewritten.csv").toString(), 3f);
        // Column 1 is set to 3.0 in every data row.
        assertEquals(List.of("sampling,0.5", "time,a,b", "0.5,3.0,7", "1.0,3.0,8", "2.5,3.0,1"),
                Files.readAllLines(dir.resolve("rewritten.csv")));

        ECGParser.plusXSampleValue(in, dir.resolve("shifted.csv").toString(), 1f, 4);
        // With 4, only the line at zero-based index 4, the 2.5 row, moves by 1 to 3.5.
        assertEquals(List.of("sampling,0.5", "time,a,b", "0.5,5,7", "1.0,6,8", "3.5,9,1"),
                Files.readAllLines(dir.resolve("shifted.csv")));
    }
}
