/*
 * Holds one subscription-style record as plain mutable fields, each with its own getter and setter
 * and no logic beyond storing values. Callers either build the record in full through the
 * eight-argument constructor or build it from an ID alone and fill the rest through setters later.
 * Nothing is checked or copied, so any value, null included, is kept as given and can be changed
 * afterwards by any holder.
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

public class SubsInfo
{
    private int ID;
    private String Title = null;
    /**
     * Dates are kept as text exactly as passed; nothing here parses or compares them, so their
     * format is whatever the caller supplies.
     */
    private String StartDate = null;
    private String EndDate = null;
    private String Status = null;
    private int Removable = 0;
    /**
     * Stored as a whole int with no unit attached here; Currency is a separate field and nothing
     * links the two.
     */
    private int Price = 0;
    private String Currency=null;

    /**
     * Passes each argument through its setter in field order; since the setters only assign, this
     * matches direct assignment, and any later change to a setter would also change this path.
     */
    public SubsInfo (int passedID, String passedTitle, String passedStartDate, String passedEndDate, String passedStatus, int passedRemovable, int passedPrice, String passedCurrency)
    {
        this.setID(passedID);
        this.setTitle(passedTitle);
        this.setStartDate(passedStartDate);
        this.setEndDate(passedEndDate);
        this.setStatus(passedStatus);
        this.setRemovable(passedRemovable);
        this.setPrice(passedPrice);
        this.setCurrency(passedCurrency);
    }

    /**
     * Sets only the ID. Title, StartDate, EndDate, Status and Currency stay null and Removable and
     * Price stay 0 until their setters run, because field initializers run before this body.
     */
    public SubsInfo (int passedID)
    {
        this.setID(passedID);
    }


    /**
     * These fields sit below the constructors, but Java still runs their initializers before
     * either constructor body. Neither constructor sets any of them, so they are filled only
     * through their setters; AcType, AcTime, AcAmnt and SCode start at the int default of 0.
     */
    private int AcType;
    private int AcTime;
    private int AcAmnt;
    private String IntVal= null;
    private int IntAmount = 0;
    private int Br = 0;
    private String Descr=null;
    private String PayType=null;
    private int SCode;
    private String SKey=null;
    private int Billproblem=0;
    private int KBCid=0;
    private int NumKBPayed=0;
    private String MobSubType=null;




    public void setID(int iD)
    {
        ID = iD;
    }

    public int getID()
    {
        return ID;
    }

    public void setTitle(String title)
    {
        Title = title;
    }

    public String getTitle()
    {
        return Title;
    }

    public void setStartDate(String startDate)
    {
        StartDate = startDate;
    }

    public String getStartDate()
    {
        return StartDate;
    }

    public void setEndDate(String endDate)
    {
        EndDate = endDate;
    }

    public String getEndDate()
    {
        return EndDate;
    }

    public void setStatus(String status)
    {
        Status = status;
    }

    public String getStatus()
    {
        return Status;
    }

    public void setRemovable(int removable)
    {
        Removable = removable;
    }

    public int getRemovable()
    {
        return Removable;
    }

    public void setPrice(int price)
    {
        Price = price;
    }

    public int getPrice()
    {
        return Price;
    }

    public void setCurrency(String currency)
    {
        Currency = currency;
    }

    public String getCurrency()
    {
        return Currency;
    }

    public void setAcType(int acType)
    {
        AcType = acType;
    }

    public int getAcType()
    {
        return AcType;
    }

    public void setAcTime(int acTime)
    {
        AcTime = acTime;
    }

    public int getAcTime()
    {
        return AcTime;
    }

    public void setAcAmnt(int acAmnt)
    {
        AcAmnt = acAmnt;
    }

    public int getAcAmnt()
    {
        return AcAmnt;
    }

    public void setIntVal(String intVal)
    {
        IntVal = intVal;
    }

    public String getIntVal()
    {
        return IntVal;
    }

    public void setIntAmount(int intAmount)
    {
        IntAmount = intAmount;
    }

    public int getIntAmount()
    {
        return IntAmount;
    }

    public void setBr(int br)
    {
        Br = br;
    }

    public int getBr()
    {
        return Br;
    }

    public void setDescr(String descr)
    {
        Descr = descr;
    }

    public String getDescr()
    {
        return Descr;
    }

    public void setPayType(String payType)
    {
        PayType = payType;
    }

    public String getPayType()
    {
        return PayType;
    }

    public void setSCode(int sCode)
    {
        SCode = sCode;
    }

    public int getSCode()
    {
        return SCode;
    }


    public void setSKey(String sKey)
    {
        SKey = sKey;
    }

    public String getSKey()
    {
        return SKey;
    }

    public void setBillproblem(int billproblem)
    {
        Billproblem = billproblem;
    }

    public int getBillproblem()
    {
        return Billproblem;
    }

    public void setKBCid(int kBCid)
    {
        KBCid = kBCid;
    }

    public int getKBCid()
    {
        return KBCid;
    }

    public void setNumKBPayed(int numKBPayed)
    {
        NumKBPayed = numKBPayed;
    }

    public int getNumKBPayed()
    {
        return NumKBPayed;
    }

    public void setMobSubType(String mobSubType)
    {
        MobSubType = mobSubType;
    }

    public String getMobSubType()
    {
        return MobSubType;
    }

}
