/*
 * Describes one slide: identifying and display fields plus two running counters, Vws and clk,
 * which start at 0. upVws and upClk add one to their counter, while the matching setters overwrite
 * it outright.
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

public class slideShowItem {

	private int itemID;
	private int dTime;
	private int funcKey;
	private String imgName;
	private String funcType;
	private String funcAct;
	private int Vws = 0;
	private int clk = 0;

	public void setItemID(int passedInt) {
		itemID = passedInt;
	}

	public int getItemID() {
		return itemID;
	}

	public void setdTime(int passedInt) {
		dTime = passedInt;
	}

	public int getdTime() {
		return dTime;
	}

	public void setFuncKey(int passedInt) {
		funcKey = passedInt;
	}

	public int getFuncKey() {
		return funcKey;
	}

	public void setImgName(String passedString) {
		imgName = passedString;
	}

	public String getImgName() {
		return imgName;
	}

	public void setFuncType(String passedString) {
		funcType = passedString;
	}

	public String getFuncType() {
		return funcType;
	}

	public void setFuncAct(String passedString) {
		funcAct = passedString;
	}

	public String getFuncAct() {
		return funcAct;
	}

	public void setVws(int passedInt) {
		Vws = passedInt;
	}

	public int getVws() {
		return Vws;
	}

	public void setClk(int passedInt) {
		clk = passedInt;
	}

	public int getClk() {
		return clk;
	}

	/**
	 * Plain increment with no bound, so after Integer.MAX_VALUE the counter wraps to a negative
	 * value.
	 */
	public void upClk() {
		clk++;
	}

	public void upVws() {
		Vws++;
	}

}
