package com.syterel.com.android.migym.data.datamodels;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Gym data model. It is Java-serialized and also turned to and from JSON with Gson through
 * serialize() and create(). With Gson, the JSON keys are the field names, not the accessor names.
 */
public class Gym implements Serializable {

	/**
	 * Changing this value makes previously Java-serialized Gym instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4829945728614171365L;

	/**
	 * Only Jackson reads this annotation. Gson ignores Jackson annotations, so serialize() still
	 * writes promotions.
	 */
	@JsonIgnore
	private List<Promotion> promotions;

	private List<MembershipCard> membershipCards;
	private List<Phone> phones;
	private List<Event> events;
	private List<Event> allEvents;
	/**
	 * The accessors for these three lists are named EventTitlesByDateCategory,
	 * EventTitlesByActivityCategory and EventTitlesByInstructorCategory. Gson still uses these
	 * field names as keys, so renaming a field breaks JSON written earlier.
	 */
	private ArrayList<String> eventDateCategory;
	private ArrayList<String> eventsByActivity;
	private ArrayList<String> eventsByInstructor;
	private List<Event> pastEvents;
	private List<FreeTrialPass> freeTrialPasses;
	private Event nextEvent;
	private Event nextMyScheduleEvent;
	private String name;
	private String address;
	private String fullName;
	private String locationImageURL;
	private HashMap<String,Set<String>> categorySubCategoryMap;
	private String city;
	private String state;
	private String zip;
	private String country;
	/**
	 * The field name is the Gson key and must keep this spelling to stay compatible with stored
	 * JSON.
	 */
	private String faccbookUrl;
	private String twitterUrl;
	private String instagramUrl;
	private String webLinkUrl;
	private String email;
	private String shortName;
	private String favorite;
	private String longitude;
	private String latitude;
	/**
	 * Starts as "" so it is non-null until a setter or JSON explicitly sets null.
	 */
	private String chainId = "";
	private String feedbackEmailAddress;
	/**
	 * Jackson maps the JSON key "resultId" here. Gson ignores this and uses "gymResultId". This id
	 * is the only thing equals() compares.
	 */
	@JsonProperty("resultId")
	private String gymResultId;
	private String chainName;
	private String trialPassEmailAddress;
	private float standardGymPassRate;
	private float migymDiscount;
	public boolean youtube;
	private String youtubeUrl;


	private String hours;
	private String barcodetype;
	/**
	 * This is a boxed Double, so null means no distance is set. Unboxing it to double while null
	 * throws NullPointerException.
	 */
	private Double distance;
	private String termsAndConditions;
	private String feedback;
	private List<BookIt> bookitdata;
	private String passType;
	private String unitOfMeasure;
	private long passValidInterval;
	private String phone;
	private String checkInInstructions;

	/**
	 * The grouping maps and lists start empty, not null. The setters may still replace them with
	 * null.
	 */
	private HashMap<String,List <Event>> eventsByActivityMap =  new HashMap<String,List <Event>>();
	private HashMap<String,List <Event>> eventsByInstructorMap = new HashMap<String,List <Event>>();

	private List<String> allTimeFiltersList = new ArrayList<String>();
	private List<String> selectedTimeFiltersList = new ArrayList<String>();
	private String customIconURL="";
	private int clickCount=0;

	private ArrayList<String> eventTitlesByResourceCategory = new ArrayList<String>();
	private HashMap<String,List <Event>> eventsByResourceMap = new HashMap<String,List <Event>>();
	private HashMap<String,List <Event>> eventsBySubcategoryMap = new HashMap<String,List <Event>>();
	private ArrayList<String> eventTitlesBySubcategory =new ArrayList<String>();
	private ArrayList<String> eventTitlesByActivityCategoryAndSubCategory =new ArrayList<String>();
	private HashMap<String,List <Event>> eventsByActivityCategoryAndSubCategoryMap = new HashMap<String,List <Event>>();
	private String timezone = "";
	private String tellAFriendDescription;
	private boolean isQA = false;

	public Gym() {
	}

	/**
	 * @param gymResultId
	 */
	public Gym(final String gymResultId) {
		// Setting the id here gives equals() the non-null gymResultId it requires.
		this.gymResultId = gymResultId;
	}

	/**
	 * @return the eventTitlesByDateCategory in gym
	 */
	public ArrayList<String> getEventTitlesByDateCategory() {
		return eventDateCategory;
	}

	/**
	 * @param eventDateCategory the eventTitlesByDateCategory to gym
	 */
	public void setEventTitlesByDateCategory(final ArrayList<String> eventDateCategory) {
		this.eventDateCategory = eventDateCategory;
	}

	/**
	 * @return the isQA
	 */
	public boolean isQA() {
		return isQA;
	}

	/**
	 * @param isQA the isQA to set
	 */
	public void setIsQA(boolean isQA) {
		this.isQA = isQA;
	}
	/**
	 * @return the bookitdata
	 */
	public List<BookIt> getBookitdata() {
		return bookitdata;
	}

	/**
	 * @param bookitdata the bookitdata to set
	 */
	public void setBookitdata(final List<BookIt> bookitdata) {
		this.bookitdata = bookitdata;
	}

	/**
	 * @return the youtube
	 */
	public boolean isYoutube() {
		return youtube;
	}

	/**
	 * @param youtube
	 *            the youtube to set
	 */
	public void setYoutube(final boolean youtube) {
		this.youtube = youtube;
	}

	/**
	 * @return the youtubeUrl
	 */
	public String getYoutubeUrl() {
		return youtubeUrl;
	}

	/**
	 * @param youtubeUrl
	 *            the youtubeUrl to set
	 */
	public void setYoutubeUrl(final String youtubeUrl) {
		this.youtubeUrl = youtubeUrl;
	}


	/**
	 * @return the hours
	 */
	public String getHours() {
		return hours;
	}

	/**
	 * @param hours the hours to set
	 */
	public void setHours(final String hours) {
		this.hours = hours;
	}

	/**
	 * @return the gymResultId
	 */
	public String getGymResultId() {
		return gymResultId;
	}

	public void setGymResultId(final String gymResultId) {
		this.gymResultId = gymResultId;
	}

	/**
	 * @return the chainName
	 */
	public String getChainName() {
		return chainName;
	}

	/**
	 * @param chainName
	 *            the chainName to set
	 */
	public void setChainName(final String chainName) {
		this.chainName = chainName;
	}

	/**
	 * @return the promotions
	 */
	public List<Promotion> getPromotions() {
		return promotions;
	}

	/**
	 * @param promotions
	 *            the promotions to set
	 */
	public void setPromotions(final List<Promotion> promotions) {
		this.promotions = promotions;
	}

	/**
	 * @return the membershipCards
	 */
	public List<MembershipCard> getMembershipCards() {
		return membershipCards;
	}

	/**
	 * @param membershipCards
	 *            the membershipCards to set
	 */
	public void setMembershipCards(final List<MembershipCard> membershipCards) {
		this.membershipCards = membershipCards;
	}

	/**
	 * @return the phones
	 */
	public List<Phone> getPhones() {
		return phones;
	}

	/**
	 * @param phones
	 *            the phones to set
	 */
	public void setPhones(final List<Phone> phones) {
		this.phones = phones;
	}

	/**
	 * @return the events
	 */
	public List<Event> getEvents() {
		return events;
	}

	public List<Event> getAllEvents(){
		return allEvents;
	}
	/**
	 * @param allEvents the all Events
	 */
	public void setAllEvents(final List<Event> allEvents) {
		this.allEvents = allEvents;
	}
	/**
	 * @param events
	 *            the events to set
	 */
	public void setEvents(final List<Event> events) {
		this.events = events;
	}

	public void setNextEvent(final Event nextEvent) {
		this.nextEvent = nextEvent;
	}

	public Event getNextEvent() {
		return nextEvent;
	}
	public void setNextMyScheduleEvent(final Event nextMyScheduleEvent) {
		this.nextMyScheduleEvent = nextMyScheduleEvent;
	}

	public Event getNextMyScheduleEvent() {
		return nextMyScheduleEvent;
	}

	/**
	 * @return the eventTitlesByActivityCategory in gym
	 */
	public ArrayList<String> getEventTitlesByActivityCategory() {
		return eventsByActivity;
	}

	/**
	 * @param eventsByActivity the eventTitlesByActivityCategory to gym
	 */
	public void setEventTitlesByActivityCategory(final ArrayList<String> eventsByActivity) {
		this.eventsByActivity = eventsByActivity;
	}

	/**
	 * @return the trial pass email address
	 */
	public String getTrialPassEmailAddress() {
		return trialPassEmailAddress;
	}

	/**
	 * @param trialPassEmailAddress
	 *            the trialPassEmailAddress to set
	 */
	public void setTrialPassEmailAddress(final String trialPassEmailAddress) {
		this.trialPassEmailAddress = trialPassEmailAddress;
	}

	/**
	 * @return the feedbackEmailAddress
	 */
	public String getFeedbackEmailAddress() {
		return feedbackEmailAddress;
	}

	/**
	 * @param feedbackEmailAddress
	 *            the feedbackEmailAddress to set
	 */
	public void setFeedbackEmailAddress(final String feedbackEmailAddress) {
		this.feedbackEmailAddress = feedbackEmailAddress;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(final String address) {
		this.address = address;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public void setCity(final String city) {
		this.city = city;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(final String state) {
		this.state = state;
	}

	/**
	 * @return the zip
	 */
	public String getZip() {
		return zip;
	}

	/**
	 * @param zip
	 *            the zip to set
	 */
	public void setZip(final String zip) {
		this.zip = zip;
	}

	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * @param country
	 *            the country to set
	 */
	public void setCountry(final String country) {
		this.country = country;
	}

	/**
	 * @return the faccbookUrl
	 */
	public String getFaccbookUrl() {
		return faccbookUrl;
	}

	/**
	 * @param faccbookUrl
	 *            the faccbookUrl to set
	 */
	public void setFaccbookUrl(final String faccbookUrl) {
		this.faccbookUrl = faccbookUrl;
	}

	/**
	 * @return the twitterUrl
	 */
	public String getTwitterUrl() {
		return twitterUrl;
	}

	/**
	 * @param twitterUrl
	 *            the twitterUrl to set
	 */
	public void setTwitterUrl(final String twitterUrl) {
		this.twitterUrl = twitterUrl;
	}

	private String websiteUrl = "";

	/**
	 * @return the websiteUrl
	 */
	public String getWebsiteUrl() {
		return websiteUrl;
	}

	/**
	 * @param websiteUrl
	 *            the websiteUrl to set
	 */
	public void setWebsiteUrl(final String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}

	/**
	 * @return the webLinkUrl
	 */
	public String getWebLinkUrl() {
		return webLinkUrl;
	}

	/**
	 * @param webLinkUrl
	 *            the webLinkUrl to set
	 */
	public void setWebLinkUrl(final String webLinkUrl) {
		this.webLinkUrl = webLinkUrl;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public void setEmail(final String email) {
		this.email = email;
	}

	/**
	 * @return the shortName
	 */
	@JavascriptInterface
	public String getShortName() {
		return shortName;
	}

	/**
	 * @param shortName
	 *            the shortName to set
	 */
	public void setShortName(final String shortName) {
		this.shortName = shortName;
	}

	/**
	 * @return the favorite
	 */
	public String getFavorite() {
		return favorite;
	}

	/**
	 * @param favorite
	 *            the favorite to set
	 */
	public void setFavorite(final String favorite) {
		this.favorite = favorite;
	}

	/**
	 * @return the longitude
	 */
	@JavascriptInterface
	public String getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(final String longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return the latitude
	 */
	@JavascriptInterface
	public String getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(final String latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the distance
	 */
	public Double getDistance() {
		return distance;
	}

	/**
	 * @param distance
	 *            the distance to set
	 */
	public void setDistance(final Double distance) {
		this.distance = distance;
	}

	/**
	 * @return the barcodetype
	 */
	public String getBarcodetype() {
		return barcodetype;
	}

	/**
	 * @param barcodetype
	 *            the barcodetype to set
	 */
	public void setBarcodetype(final String barcodetype) {
		this.barcodetype = barcodetype;
	}

	/**
	 * @return the termsAndConditions
	 */
	public String getTermsAndConditions() {
		return termsAndConditions;
	}

	/**
	 * @param termsAndConditions
	 *            the termsAndConditions to set
	 */
	public void setTermsAndConditions(final String termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}

	/**
	 * @return the feedback
	 */
	public String getFeedback() {
		return feedback;
	}

	/**
	 * @param feedback
	 *            the feedback to set
	 */
	public void setFeedback(final String feedback) {
		this.feedback = feedback;
	}

	/**
	 * @return the freeTrialPasses
	 */
	public List<FreeTrialPass> getFreeTrialPasses() {
		return freeTrialPasses;
	}

	/**
	 * @param freeTrialPasses
	 *            the freeTrialPasses to set
	 */
	public void setFreeTrialPasses(final List<FreeTrialPass> freeTrialPasses) {
		this.freeTrialPasses = freeTrialPasses;
	}

	/**
	 * @return the pastEvents
	 */
	public List<Event> getPastEvents() {
		return pastEvents;
	}

	/**
	 * @param pastEvents
	 *            the pastEvents to set
	 */
	public void setPastEvents(final List<Event> pastEvents) {
		this.pastEvents = pastEvents;
	}

	/**
	 * @return the standardGymPassRate
	 */
	public float getStandardGymPassRate() {
		return standardGymPassRate;
	}

	/**
	 * @param standardGymPassRate
	 *            the standardGymPassRate to set
	 */
	public void setStandardGymPassRate(final float standardGymPassRate) {
		this.standardGymPassRate = standardGymPassRate;
	}

	/**
	 * @return the migymDiscount
	 */
	public float getMigymDiscount() {
		return migymDiscount;
	}

	/**
	 * @param migymDiscount
	 *            the migymDiscount to set
	 */
	public void setMigymDiscount(final float migymDiscount) {
		this.migymDiscount = migymDiscount;
	}

	/**
	 * @return the passType
	 */
	public String getPassType() {
		return passType;
	}

	/**
	 * @param passType
	 *            the passType to set
	 */
	public void setPassType(final String passType) {
		this.passType = passType;
	}

	/**
	 * @return the passValidInterval
	 */
	public long getPassValidInterval() {
		return passValidInterval;
	}

	/**
	 * @param passValidInterval
	 *            the passValidInterval to set
	 */
	public void setPassValidInterval(final long passValidInterval) {
		this.passValidInterval = passValidInterval;
	}


	/**
	 * @return the unitOfMeasure
	 */
	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

	/**
	 * @param unitOfMeasure
	 *            the unitOfMeasure to set
	 */
	public void setUnitOfMeasure(final String unitOfMeasure) {
		// Only "M" or "K" is kept, in any case, and the case given is preserved: "k" stays "k",
		// while "mi" or "" become null. A null argument throws NullPointerException.
		if(unitOfMeasure.equalsIgnoreCase("M") ||  unitOfMeasure.equalsIgnoreCase("K"))
		{
			this.unitOfMeasure = unitOfMeasure;
		}
		else
		{
			this.unitOfMeasure = null;
		}
	}



	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @param phone the phone to set
	 */
	public void setPhone(final String phone) {
		this.phone = phone;
	}

	/**
	 * @param checkInInstructions
	 *            the checkInInstructions to set
	 */

	public void setCheckInInstructions(final String checkInInstructions) {
		this.checkInInstructions = checkInInstructions;
	}

	/**
	 *
	 * @return the checkInInstructions
	 */
	public String getCheckInInstructions() {
		return checkInInstructions;
	}

	/**
	 * Example: address "1 Main St", city "Springfield", state "IL", zip "62701" gives "1 Main St,
	 * Springfield, IL 62701". With newline true it gives "1 Main St\nSpringfield, IL 62701".
	 */
	public String getFullAddress(final boolean newline) {
		final StringBuilder builder = new StringBuilder();
		// TextUtils.isEmpty treats null and "" alike, so a missing part and its separator are both
		// left out.
		if (!TextUtils.isEmpty(address)) {
			builder.append(address);
			if (newline) {
				builder.append('\n');
			}
			else {
				builder.append(", ");
			}
		}
		if (!TextUtils.isEmpty(city)) {
			builder.append(city).append(", ");
		}
		if (!TextUtils.isEmpty(state)) {
			builder.append(state).append(' ');
		}
		// zip is appended without a check. A null zip appends the text "null", and an empty zip
		// leaves the trailing ", " or " " from the previous part.
		builder.append(zip);

		return builder.toString();
	}

	/**
	 * Create JSON string of Gym object
	 *
	 * @return - JSON string
	 */
	public String serialize() {
		// Gson skips transient and static fields and writes the rest by field name, including the
		// public youtube field.
		final Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * Build Gym object out of JSON string
	 *
	 * @param json - JSON string
	 * @return - Gym object created from JSON
	 */
	public static Gym create(final String json) {
		// Gson calls the no-argument constructor here, so fields absent from the JSON keep their
		// initial values, such as "" for chainId and timezone. A null or empty json argument
		// returns null.
		final Gson gson = new Gson();
		return gson.fromJson(json, Gym.class);
	}
	/**
	 * @param chainId
	 */
	public void setChainId(final String chainId) {
		this.chainId = chainId;
	}
	/**
	 * @return the chainId
	 */
	public String getChainId() {
		return chainId;
	}

	@Override
	public boolean equals(final Object other) {
		// Two gyms are equal only when both have the same gymResultId. A null gymResultId on this
		// instance throws NullPointerException. A null id on the other gym gives false.
		boolean openstate = false;
		if ((other != null) && (other instanceof Gym)) {
			openstate = gymResultId.equals(((Gym) other).gymResultId );
		}
		return openstate;
	}

	@Override
	public int hashCode() {
		return gymResultId == null ? 0 : gymResultId.hashCode();
	}
	/**
	 * @param eventsByActivityMap the eventsByActivityMap
	 */
	public void setEventsByActivityMap(final HashMap<String, List<Event>> eventsByActivityMap) {
		// The map is stored as given, not copied, so later changes by the caller show through this
		// gym.
		this.eventsByActivityMap = eventsByActivityMap;
	}
	/**
	 * @return the  eventsByActivityMap
	 */
	public HashMap<String,List <Event>> getEventsByActivityMap() {
		// Returns the live map. Changes made by callers alter this gym's grouping.
		return eventsByActivityMap;
	}
	/**
	 * @param eventsByInstructorMap the eventsByInstructorMap
	 */
	public void setEventsByInstructorMap(final HashMap<String, List<Event>> eventsByInstructorMap) {
		this.eventsByInstructorMap = eventsByInstructorMap;
	}
	/**
	 * @return the eventsByInstructorMap
	 */
	public HashMap<String,List <Event>> getEventsByInstructorMap() {
		return eventsByInstructorMap;
	}
	/**
	 * @return the eventTitlesByInstructorCategory
	 */
	public ArrayList<String> getEventTitlesByInstructorCategory() {
		return eventsByInstructor;
	}
	/**
	 * @param eventsByInstructor set the eventTitlesByInstructorCategory
	 */
	public void setEventTitlesByInstructorCategory(final ArrayList<String> eventsByInstructor) {
		this.eventsByInstructor = eventsByInstructor;
	}

	/**
	 * @param allTimeFiltersList
	 */
	public void setAllTimeFiltersList(final List<String> allTimeFiltersList) {
		// Stored by reference. Passing null replaces the empty default list.
		this.allTimeFiltersList = allTimeFiltersList;
	}

	/**
	 * @return allTimeFiltersList
	 */
	public List<String> getAllTimeFiltersList() {
		return allTimeFiltersList;
	}

	/**
	 * @param selectedTimeFiltersList
	 */
	public void setSelectedTimeFiltersList(final List<String> selectedTimeFiltersList) {
		this.selectedTimeFiltersList = selectedTimeFiltersList;
	}

	/**
	 * @return selectedTimeFiltersList
	 */
	public List<String> getSelectedTimeFiltersList() {
		return selectedTimeFiltersList;
	}

	/**
	 * @param customIconURL
	 */
	public void setCustomIconURL(final String customIconURL) {
		this.customIconURL = customIconURL;
	}

	/**
	 *
	 * @return customIconURL
	 */
	public String getCustomIconURL() {
		return customIconURL;
	}
	
	/**
	 *
	 * @return clickCount
	 */
	public int getClickCount() {
		return clickCount;
	}

	/**
	 * @param clickCount the clickCount to set
	 */
	public void setClickCount(final int clickCount) {
			this.clickCount = clickCount;
	}
	/**
	 * @param eventTitlesByResourceCategory the eventTitlesByResourceCategory
	 */
	public void setEventTitlesByResourceCategory(final ArrayList<String>  eventTitlesByResourceCategory) {
		this.eventTitlesByResourceCategory = eventTitlesByResourceCategory;
	}
	/**
	 * @param eventsByResourceMap the eventsByResourceMap
	 */
	public void setEventsByResourceMap(final HashMap<String, List<Event>> eventsByResourceMap) {
		this.eventsByResourceMap = eventsByResourceMap;
	}
	/**
	 * @return the  eventTitlesByResourceCategory
	 */
	public ArrayList<String> getEventTitlesByResourceCategory(){
		return eventTitlesByResourceCategory;
	}
	/**
	 * @return the  eventsByResourceMap
	 */
	public HashMap<String,List <Event>> getEventsByResourceMap() {
		return eventsByResourceMap;
	}
	/**
	 * @param instagramUrl
	 *            the instagramUrl to set
	 */
	public void setInstagramUrl(final String instagramUrl) {
		this.instagramUrl = instagramUrl;
	}
	/**
	 * @return the instagramUrl
	 */
	public String getInstagramUrl() {
		return instagramUrl;
	}

	/**
	 * @param eventsBySubcategoryMap
	 */
	public void setEventsBySubcategoryMap(final HashMap<String, List<Event>> eventsBySubcategoryMap) {
		this.eventsBySubcategoryMap = eventsBySubcategoryMap;
	}
	/**
	 * @return the eventsBySubcategoryMap
	 */
   public HashMap<String, List<Event>> getEventsBySubcategoryMap()
   {
	   return eventsBySubcategoryMap;
   }
   
   /**
	 * @param eventTitlesBySubcategory
	 */
	public void setEventTitlesBySubcategory(final ArrayList<String> eventTitlesBySubcategory) {
		this.eventTitlesBySubcategory = eventTitlesBySubcategory;
	}
	/**
	 * @return the eventTitlesBySubcategory
	 */
   public ArrayList<String> getEventTitlesBySubcategory()
   {
	   return eventTitlesBySubcategory;
   }
   
   /**
	 * @param categorySubCategoryMap
	 */
   public void setCategorySubCategoryMap(final HashMap<String, Set<String>> categorySubCategoryMap) {
	    this.categorySubCategoryMap = categorySubCategoryMap;
	}
	/**
	 * @return the categorySubCategoryMap
	 */
	public HashMap<String,Set<String>> getCategorySubCategoryMap()
	{
		return categorySubCategoryMap;
	}

   
	/**
	 * @return the fullName
	 */
	public String getFullName() {
		return fullName;
	}

	/**
	 * @return the locationImageURL
	 */
	public String getLocationImageURL() {
		return locationImageURL;
	}
	
	/**
	 * @param fullName the fullName to set
	 */
	public void setFullName(final String fullName) {
		this.fullName = fullName;
	}
	/**
	 * @param locationImageURL
	 *            the locationImageURL to set
	 */
	public void setLocationImageURL(final String locationImageURL) {
		this.locationImageURL = locationImageURL;
	}

	/**
	 * @return eventTitlesByActivityCategoryAndSubCategory
	 */
	public ArrayList<String> getEventTitlesByActivityCategoryAndSubCategory() {
		return eventTitlesByActivityCategoryAndSubCategory;
	}

	/**
	 * 
	 * @return eventsByActivityCategoryAndSubCategoryMap
	 */
	public HashMap<String,List <Event>> getEventsByActivityCategoryAndSubCategoryMap() {
		return eventsByActivityCategoryAndSubCategoryMap;
	}

	/**
	 * @param eventTitlesByActivityCategoryAndSubCategory
	 */
	public void setEventTitlesByActivityCategoryAndSubCategory(final ArrayList<String> eventTitlesByActivityCategoryAndSubCategory) {
		this.eventTitlesByActivityCategoryAndSubCategory = eventTitlesByActivityCategoryAndSubCategory;
	}
   
   /**
	 * @param eventsByActivityCategoryAndSubCategoryMap
	 */
	public void setEventsByActivityCategoryAndSubCategoryMap(final HashMap<String, List<Event>> eventsByActivityCategoryAndSubCategoryMap) {
		this.eventsByActivityCategoryAndSubCategoryMap = eventsByActivityCategoryAndSubCategoryMap;
	}

	/**
	 * @param timezone the timezone to set
	 */
	public void setTimezone(final String timezone) {
		this.timezone = timezone;
	}

	/**
	 * @return the timezone
	 */
	public String getTimezone() {
		return timezone;
	}

	/**
	 * @param tellAFriendDescription
	 *            the tellAFriendDescription to set
	 */
	public void setTellAFriendDescription(final String tellAFriendDescription) {
		this.tellAFriendDescription = tellAFriendDescription;
	}

	/**
	 * @return the tellAFriendDescription
	 */
	public String getTellAFriendDescription() {
		return tellAFriendDescription;
	}
}
