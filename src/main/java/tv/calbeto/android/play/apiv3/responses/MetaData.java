/*
 * Plain holder for eight call-metadata values, with a getter and a setter for each and no logic
 * beyond them. Fields that are never set stay null for strings and zero for numbers, and toString
 * prints them all.
 */
package tv.calbeto.android.play.apiv3.responses;

public class MetaData {
    private String apiversion;
    private String calledfor;
    private String calledwith;
    private int callforclientedfor;
    private String errorhint;
    private int fromstage;
    private float processingtime;
    private int status;

    /**
     * Prints the fields in a fixed order: status, errorhint, apiversion, processingtime,
     * calledwith, calledfor, callforclientedfor, fromstage. The four string fields are wrapped in
     * single quotes and the numbers are printed bare. On a fresh object, for example, the text
     * begins MetaData{status=0, errorhint='null', apiversion='null', processingtime=0.0 and so on,
     * because string concatenation turns a null into the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "MetaData{status=" + this.status + ", errorhint='" + this.errorhint + '\'' + ", " + "apiversion='" + this.apiversion + '\'' + ", " + "processingtime=" + this.processingtime + ", " + "calledwith='" + this.calledwith + '\'' + ", " + "calledfor='" + this.calledfor + '\'' + ", " + "callforclientedfor=" + this.callforclientedfor + ", " + "fromstage=" + this.fromstage + '}';
    }

    public String getApiversion() {
        return this.apiversion;
    }

    public String getCalledfor() {
        return this.calledfor;
    }

    public String getCalledwith() {
        return this.calledwith;
    }

    public int getCallforclientedfor() {
        return this.callforclientedfor;
    }

    public String getErrorhint() {
        return this.errorhint;
    }

    public int getFromstage() {
        return this.fromstage;
    }

    public float getProcessingtime() {
        return this.processingtime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setApiversion(String apiversion) {
        this.apiversion = apiversion;
    }

    public void setCalledfor(String calledfor) {
        this.calledfor = calledfor;
    }

    public void setCalledwith(String calledwith) {
        this.calledwith = calledwith;
    }

    public void setCallforclientedfor(int callforclientedfor) {
        this.callforclientedfor = callforclientedfor;
    }

    public void setErrorhint(String errorhint) {
        this.errorhint = errorhint;
    }

    public void setFromstage(int fromstage) {
        this.fromstage = fromstage;
    }

    public void setProcessingtime(float processingtime) {
        this.processingtime = processingtime;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
