/*
 * Shows a title-less dialog for choosing sex, province and city, which cannot be closed by tapping
 * outside it. onCreate binds the layouts, labels and five buttons. Every button click goes to one
 * SexAreaChoiceListener, which is expected to open pickers and, through setProvince, setCity and
 * setSex, write the chosen values back into the labels. Those setters, and the public layout
 * fields, are usable only after onCreate has bound the views.
 */
package com.evdatix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatix.fansprecious.R;

public class SexAreaChoiceDialog extends Dialog implements OnClickListener {
	
	/**
	 * 监听
	 */
	public interface SexAreaChoiceListener{
		void onClick(View v);
	}
	/**
	 * 性别地区布局
	 */
	public LinearLayout province_layout;
	public LinearLayout city_layout;
	public RelativeLayout sex_layout;
	private Context context;
	private TextView sex_text,sex_area_province,sex_area_city;
	private Button make_sure;
	private ImageButton close_bt;
	private ImageButton province_bt;
	private ImageButton city_bt;
	private SexAreaChoiceListener listener;
	private ImageButton sex_bt;
	
	/**
	 * 功能:构造函数<br>
	 */
	public SexAreaChoiceDialog(Context context, int theme,SexAreaChoiceListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_sex_area_choice);
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
		this.setCanceledOnTouchOutside(false);
		initView();

	}
	
	 
	/**
	 * Public but meant to run from onCreate. Calling it before setContentView finds no views and
	 * fails on the first setOnClickListener.
	 */
	public void initView() {
		province_layout = (LinearLayout) findViewById(R.id.sex_area_province_layout);
		city_layout = (LinearLayout) findViewById(R.id.sex_area_city_layout);
		sex_layout = (RelativeLayout) findViewById(R.id.sex_area_sex_layout);
		make_sure=(Button)findViewById(R.id.sex_area_make_sure);
		close_bt =(ImageButton)findViewById(R.id.sex_area_close_bt);
		province_bt = (ImageButton)findViewById(R.id.sex_area_province_bt);
		city_bt = (ImageButton)findViewById(R.id.sex_area_city_bt);
		sex_bt = (ImageButton)findViewById(R.id.sex_selecte_bt);
		sex_area_province =(TextView)findViewById(R.id.sex_area_province);
		sex_area_city=(TextView)findViewById(R.id.sex_area_city);
		sex_text =(TextView)findViewById(R.id.sex_text);
		
		// Close and confirm are routed to the listener like the pickers, so the dialog never
		// closes or confirms on its own.
		close_bt.setOnClickListener(this);
		province_bt.setOnClickListener(this);
		city_bt.setOnClickListener(this);
		sex_bt.setOnClickListener(this);		
		make_sure.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}
	
	/**
	 * 设置对话框的省份
	 * @param province
	 */
	public void setProvince(String province){
		// Only updates the label; the dialog keeps no separate copy of the chosen province.
		sex_area_province.setText(province);
	}
	
	/**
	 * 设置对话框的城市
	 * @param city
	 */
	public void setCity(String city){
		// Like setProvince, this only changes the displayed text, and it needs onCreate to have
		// run first.
		sex_area_city.setText(city);
	}
	
	/**
	 * 设置对话框的性别
	 * @param sex
	 */
	public void setSex(String sex){
		// The label is the dialog's only record of the chosen sex, so callers must keep the value
		// themselves.
		sex_text.setText(sex);
	}
	
}
