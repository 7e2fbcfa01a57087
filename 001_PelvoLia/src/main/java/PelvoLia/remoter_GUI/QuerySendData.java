package PelvoLia.remoter_GUI;

import IxteNor.com_protocol.VitalData;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * The class is used for persistent storage of data sending request
 *
 */
public class QuerySendData {

    /**
     * name of curve
     */
    private SimpleStringProperty nameOfCurve;
    /**
     * message delay
     */
    private SimpleIntegerProperty time;
    /**
     * send or not this message - only for activate this message sending.
     */
    private boolean send;
    /**
     * message modifier data
     *
     * @see VitalData
     */
    private VitalData queryVitalData;

    /**
     * Store all necessary data for sending request.
     *
     * @param time time period
     * @param send activate query
     * @param queryVitalData handled data
     */
    public QuerySendData(int time, boolean send, VitalData queryVitalData) {
        // The curve name starts empty until setNameOfCurve is called.
        this.nameOfCurve = new SimpleStringProperty("");
        this.time = new SimpleIntegerProperty(time);
        this.send = send;
        this.queryVitalData = queryVitalData;
    }

    /**
     * The getters unwrap the JavaFX properties and return plain values.
     */
    public int getTime() {
        return time.get();
    }

    public String getNameOfCurve() {
        return nameOfCurve.get();
    }

    /**
     * send is fixed at construction because there is no setter for it.
     */
    public boolean getSend() {
        return this.send;
    }

    /**
     * This returns the stored reference itself, so changes made through it affect this query.
     */
    public VitalData getQueryVitalData() {
        return this.queryVitalData;
    }

    public void setTime(int time) {
        this.time.set(time);
    }

    public void setNameOfCurve(String nameOfCurve) {
        this.nameOfCurve.set(nameOfCurve);
    }

    public void setQueryVitalData(VitalData queryVitalData) {
        this.queryVitalData = queryVitalData;
    }

}
