/*
 * Static CSV helpers for ECG sample files, each reading with a BufferedReader, splitting on commas
 * and taking the first two lines as a header. removeColumnECG, transformData, rewriteData and
 * plusXSampleValue copy the header to a new file and then write the data rows, edited or filtered.
 * setData instead turns the rows into chart points. Each method catches IOException with a message
 * on standard error and releases its streams through closeFiles in finally.
 */
package RalroTix.vital_parser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart;

public class ECGParser{

    private ECGParser(){}
    
    /**
     * Drops one comma-separated field from every data row. Column 0 is always written because the
     * loop starts at 1, so a columnToRemove of 0, or an index past the row's end, leaves the row
     * unchanged. Example: columnToRemove 1 turns 0.1,0.5,0.7 into 0.1,0.7.
     */
    public static void removeColumnECG(String fileToRemoveFrom,String fileToSave, int columnToRemove){       
        BufferedReader reader = null;
        BufferedWriter writer = null;
        String line="", cvsSplitBy = ",";
        try{
            reader = new BufferedReader(new FileReader(fileToRemoveFrom));
            writer = new BufferedWriter(new FileWriter(fileToSave));
            writer.write(reader.readLine()+"\n");
            writer.write(reader.readLine()+"\n");
            while ((line = reader.readLine()) != null) {
                String[] data = line.split(cvsSplitBy);
                int len=data.length;
                writer.write(data[0]);
                for(int i=1;i<len;i++)
                    if(i!=columnToRemove)writer.write(","+data[i]);
                writer.write("\n");
            }
            reader.close();
            writer.close();
        }
        catch (IOException e){ 
            System.err.println("The file " + fileToRemoveFrom + " cannot be loaded!");
        }
        finally {
            // Runs on success too, after the try block has already closed both streams; a second
            // close has no effect under the Closeable contract.
            closeFiles(reader, writer);
        }
    }
    
    /**
     * Keeps only rows whose column-0 value lies in the closed range from..to and shifts that value
     * so the window starts at zero; the other fields are copied. Example: from 1.0 and to 2.0 turn
     * 1.5,0.3 into 0.5,0.3 and drop 2.5,0.3.
     */
    public static void transformData(String fileToRemoveFrom,String fileToSave, float from, float to){       
        BufferedReader reader = null;
        BufferedWriter writer = null;
        String line="", cvsSplitBy = ",";
        try{
            reader = new BufferedReader(new FileReader(fileToRemoveFrom));
            writer = new BufferedWriter(new FileWriter(fileToSave));
            writer.write(reader.readLine()+"\n");
            // No newline is written here because each kept row writes its own leading newline, so
            // no blank line sits between the header and the data.
            writer.write(reader.readLine());
            while ((line = reader.readLine()) != null) {
                String[] data = line.split(cvsSplitBy);
                int len=data.length;
                float f=Float.valueOf(data[0]);
                if(f>=from&&f<=to){
                writer.write("\n"+(f-from));
                for(int i=1;i<len;i++)writer.write(","+data[i]);}
            }
            reader.close();
            writer.close();
        }
        catch (IOException e){ 
            System.err.println("The file " + fileToRemoveFrom + " cannot be loaded!");
        }
        finally {
            closeFiles(reader, writer);
        }
    }
    
    /**
     * Overwrites column 1 of every data row with v, keeping column 0 and every column from 2 on.
     * Example: v 0.5 turns 0.1,0.9,3 into 0.1,0.5,3.
     */
    public static void rewriteData(String fileToRemoveFrom,String fileToSave,float v){       
        BufferedReader reader = null;
        BufferedWriter writer = null;
        int count=1;
        String line="", cvsSplitBy = ",";
        try{
            reader = new BufferedReader(new FileReader(fileToRemoveFrom));
            writer = new BufferedWriter(new FileWriter(fileToSave));
            writer.write(reader.readLine()+"\n");
            writer.write(reader.readLine()+"\n");
            count++;
            while ((line = reader.readLine()) != null) {
                count++;
                String[] data = line.split(cvsSplitBy);
                int len=data.length;
                writer.write(data[0]);
                writer.write(","+v+"");
                for(int i=2;i<len;i++)writer.write(","+data[i]);
                writer.write("\n");
                }
            reader.close();
            writer.close();
        }
        catch (IOException e){ 
            System.err.println("The file " + fileToRemoveFrom + " cannot be loaded!");
        }
        finally {
            closeFiles(reader, writer);
        }
    }
    
     /**
      * Adds v to column 0 of the data rows whose 1-based file line number is above line, with the
      * two header lines counted; earlier rows pass unchanged.
      */
     public static void plusXSampleValue(String fileToRemoveFrom,String fileToSave,float v,int line){       
        BufferedReader reader = null;
        BufferedWriter writer = null;
        int count=1;
        String currentLine="", cvsSplitBy = ",";
        try{
            reader = new BufferedReader(new FileReader(fileToRemoveFrom));
            writer = new BufferedWriter(new FileWriter(fileToSave));
            writer.write(reader.readLine()+"\n");
            writer.write(reader.readLine()+"\n");
            count++;
            while ((currentLine = reader.readLine()) != null) {
                count++;
                String[] data = currentLine.split(cvsSplitBy);
                int len=data.length;
                if(count>line){
                float vNew=Float.valueOf(data[0]);
                vNew+=v;
                writer.write(vNew+"");}
                else writer.write(data[0]);
                for(int i=1;i<len;i++)writer.write(","+data[i]);
                writer.write("\n");
                }
            reader.close();
            writer.close();
        }
        catch (IOException e){ 
            System.err.println("The file " + fileToRemoveFrom + " cannot be loaded!");
        }
        finally {
            closeFiles(reader, writer);
        }
    }
     
    /**
     * x comes from column 0 and y from column 1 of each data row after the header; further columns
     * are ignored. On an IOException the list holds only the points read so far, possibly none.
     */
    public static ObservableList<XYChart.Data<Float, Float>> setData(String fileName){

        System.out.println("    starting set XY data from - "+fileName+".");
        ObservableList<XYChart.Data<Float, Float>> ecgData = FXCollections.observableArrayList();
        BufferedReader br = null;
        String line = "";
        String cvsSplitBy = ",";
        float minThreshold = 0;
        try{
            br = new BufferedReader(new FileReader(fileName));
            
            String[] parameters = br.readLine().split(cvsSplitBy);     //parameters
            br.readLine();                                             //names of parameters
            
            line = br.readLine();
            float timeSample = Float.valueOf(line.split(cvsSplitBy)[0]);
            minThreshold = timeSample;
            ecgData.add(new XYChart.Data(Float.valueOf(line.split(cvsSplitBy)[0]),Float.valueOf(line.split(cvsSplitBy)[1])));
                while ((line = br.readLine()) != null) {
                     ecgData.add(new XYChart.Data(Float.valueOf(line.split(cvsSplitBy)[0]),Float.valueOf(line.split(cvsSplitBy)[1])));
                }
                br.close();
        } 
        catch (IOException e){  
            System.err.println("The file " + fileName + " cannot be loaded!");
        }
        finally {
            closeFiles(br);
        }
        System.out.println("    data was succesfully create.");
        return ecgData;
    }

    /**
     * Closes the files that were opened, also after an error; a file not opened yet is null.
     */
    private static void closeFiles(Closeable... files){
        for(Closeable file : files){
            try{
                // An IOException on one close is ignored so the loop still reaches the remaining
                // streams.
                if(file!=null)file.close();
            } catch (IOException e){ }
        }
    }
    
}
