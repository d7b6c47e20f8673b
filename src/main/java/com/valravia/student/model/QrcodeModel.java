/*
 * Serializable bean of string fields (number, section_id, title, cover, question, answer, analyse,
 * notes and more) plus four String arrays, each reached only through a getter and setter pair with
 * no checks.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class QrcodeModel implements BaseModel, Serializable{

	private String number;
	private String section_id;
	private String title;
	private String cover;
	private String analyse;
	private String answer;
	private String id;
	private String notes;
	private String question;
	/**
	 * questionnum is text, not an int, so counting or sorting by it needs parsing first.
	 */
	private String questionnum;
	private String[] analysepic;
	private String[] answerpic;
	private String[] notespic;
	private String[] questionpic;
	
	
	/**
	 * String setters store the argument unchanged, including null or empty values.
	 */
	public void setNumber(String number) {
		this.number = number;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setAnalyse(String analyse) {
		this.analyse = analyse;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setQuestionnum(String questionnum) {
		this.questionnum = questionnum;
	}

	/**
	 * Array setters keep the caller's array reference, not a copy, so later changes to that array
	 * show through this model.
	 */
	public void setAnalysepic(String[] analysepic) {
		this.analysepic = analysepic;
	}

	public void setAnswerpic(String[] answerpic) {
		this.answerpic = answerpic;
	}

	public void setNotespic(String[] notespic) {
		this.notespic = notespic;
	}

	public void setQuestionpic(String[] questionpic) {
		this.questionpic = questionpic;
	}

	public String getNumber() {
		return number;
	}

	public String getSection_id() {
		return section_id;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public String getAnalyse() {
		return analyse;
	}

	public String getAnswer() {
		return answer;
	}

	public String getId() {
		return id;
	}

	public String getNotes() {
		return notes;
	}

	public String getQuestion() {
		return question;
	}

	public String getQuestionnum() {
		return questionnum;
	}

	/**
	 * Array getters hand out the stored reference; callers that modify the returned array modify
	 * the model, and an unset array comes back null.
	 */
	public String[] getAnalysepic() {
		return analysepic;
	}

	public String[] getAnswerpic() {
		return answerpic;
	}

	public String[] getNotespic() {
		return notespic;
	}

	public String[] getQuestionpic() {
		return questionpic;
	}
	
}
