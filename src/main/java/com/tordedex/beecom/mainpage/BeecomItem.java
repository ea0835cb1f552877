package com.tordedex.beecom.mainpage;

//Class of BeecomItem
public class BeecomItem {

    //text of item title
    private String textTitle;
    //text of time
    private String textTime;
    //text of usual title
    private String textUsualTitle;
    //id of the logo image
    private int logoImageId;
    //connection state of the device, drawn as the row's dot
    private BeecomRecyclerViewAdapter.CommunicationState communicationState;

    //public constructor
    public BeecomItem(String text_title, String text_time, String text_usual_title, int log_image_id){
        // Plain value holder for one list row; only the connection state is set after construction.
        textTitle = text_title;
        textTime = text_time;
        textUsualTitle = text_usual_title;
        logoImageId = log_image_id;
    }

    public String getTextTime() {
        return textTime;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public String getTextUsualTitle() {
        return textUsualTitle;
    }

    /**
     * Drawable or mipmap resource id of the row icon.
     */
    public int getLogoImageId(){
        return logoImageId;
    }

    public BeecomRecyclerViewAdapter.CommunicationState getCommunicationState() {
        return communicationState;
    }

    public void setCommunicationState(BeecomRecyclerViewAdapter.CommunicationState communicationState) {
        this.communicationState = communicationState;
    }
}
