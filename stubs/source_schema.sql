-- Stand-in schema of the older system's database, which is outside code: the source tables that
-- the generators select from, each with only the columns that their SQL names. Load it into an
-- empty PostgreSQL database before loading the data to migrate.

CREATE TABLE ispt_bulletin_info (
	bulletin_cls_cd varchar(20),
	bulletin_info_cd varchar(20),
	thread_cd varchar(20),
	title varchar(255),
	contents varchar(2000),
	contents_html varchar(2000),
	notice_cls_cd varchar(3),
	notice_start_date varchar(19),
	notice_end_date varchar(19),
	insert_user_cd varchar(50),
	insert_user_name varchar(128),
	insert_date varchar(19),
	record_user_cd varchar(50),
	record_user_name varchar(128),
	record_date varchar(19),
	start_date varchar(19),
	end_date varchar(19)
);

CREATE TABLE ispt_conference_info (
	conference_cls_cd varchar(20),
	conference_info_cd varchar(20),
	thread_cd varchar(20),
	parent_cd varchar(20),
	title varchar(255),
	contents varchar(2000),
	contents_html varchar(2000),
	notice_cls_cd varchar(3),
	notice_start_date varchar(19),
	notice_end_date varchar(19),
	insert_user_cd varchar(50),
	insert_user_name varchar(128),
	insert_date varchar(19),
	record_user_cd varchar(50),
	record_user_name varchar(128),
	record_date varchar(19)
);

-- BMCommon lookups and the user and department masters
CREATE TABLE b_m_user_b (
	user_cd varchar(50)
);

CREATE TABLE b_m_user_t (
	user_cd varchar(50),
	term_cd varchar(50),
	start_date varchar(19),
	end_date varchar(19),
	telephone_number varchar(255),
	mobile_number varchar(255),
	fax_number varchar(255),
	extension_number varchar(255),
	extension_fax_number varchar(255),
	country_cd varchar(50),
	zip_code varchar(255),
	email_address1 varchar(255),
	email_address2 varchar(255),
	mobile_email_address varchar(255),
	url varchar(255)
);

CREATE TABLE b_m_user_t_i (
	user_cd varchar(50),
	locale_id varchar(255),
	user_name varchar(255),
	user_name_syllabary varchar(255),
	user_name_eng varchar(255),
	address varchar(255)
);

CREATE TABLE ispm_acl (
	resource_cd varchar(50),
	grouping_cd varchar(50),
	parent_cd varchar(50),
	group_cls_cd varchar(50),
	access_level varchar(20),
	record_user_cd varchar(50),
	record_date varchar(19)
);

CREATE TABLE b_m_department_b (
	company_cd varchar(50),
	department_cd varchar(50),
	notes varchar(2000),
	sort_key varchar(255)
);

CREATE TABLE b_m_department_t (
	company_cd varchar(50),
	department_cd varchar(50),
	term_cd varchar(50),
	start_date varchar(19),
	end_date varchar(19),
	telephone_number varchar(255),
	fax_number varchar(255),
	extension_number varchar(255),
	extension_fax_number varchar(255),
	country_cd varchar(50),
	zip_code varchar(255),
	email_address1 varchar(255),
	email_address2 varchar(255),
	url varchar(255)
);

CREATE TABLE b_m_department_t_i (
	company_cd varchar(50),
	department_cd varchar(50),
	term_cd varchar(50),
	locale_id varchar(255),
	department_name varchar(255),
	department_name_syllabary varchar(255),
	department_name_eng varchar(255),
	address1 varchar(255),
	address2 varchar(255)
);

CREATE TABLE b_m_department_main_t (
	user_cd varchar(50),
	company_cd varchar(50),
	department_cd varchar(50),
	start_date varchar(19),
	end_date varchar(19)
);

CREATE TABLE b_m_department_attach_t (
	user_cd varchar(50),
	company_cd varchar(50),
	department_cd varchar(50),
	start_date varchar(19),
	end_date varchar(19)
);

-- address, facility and schedule generators
CREATE TABLE ispadrt_person (
	regist_user_cd varchar(50),
	user_cd varchar(50),
	user_name varchar(255),
	user_name_kana varchar(255),
	user_name_eng varchar(255),
	telephone_number varchar(255),
	mobile_number varchar(255),
	fax_number varchar(255),
	extension_number varchar(255),
	extension_fax_number varchar(255),
	zip_code varchar(255),
	address varchar(255),
	email_address1 varchar(255),
	email_address2 varchar(255),
	mobile_email_address varchar(255),
	url varchar(255),
	notes varchar(2000),
	company_name varchar(255),
	orgn_name varchar(255),
	record_date varchar(19),
	record_user_cd varchar(50)
);

CREATE TABLE ispm_user_address (
	user_cd varchar(50),
	select_user_cd varchar(50),
	record_date varchar(19),
	record_user_cd varchar(50)
);

CREATE TABLE ispm_address_item_mng (
	user_cd varchar(50),
	grouping_cls_cd varchar(50),
	item varchar(2000),
	sort_key varchar(255),
	record_date varchar(19),
	record_user_cd varchar(50)
);

CREATE TABLE ispm_faclt (
	faclt_cd varchar(50),
	faclt_grp_cd varchar(50),
	faclt_name varchar(255),
	faclt_exp varchar(2000),
	faclt_start_date varchar(19),
	faclt_end_date varchar(19),
	faclt_map_path varchar(255),
	resource_cd varchar(50),
	record_date varchar(19),
	record_user_cd varchar(50)
);

CREATE TABLE ispm_faclt_grp (
	faclt_grp_cd varchar(50),
	faclt_grp_name varchar(255),
	faclt_grp_exp varchar(2000),
	record_date varchar(19),
	record_user_cd varchar(50)
);

CREATE TABLE ispm_schdl_public (
	grouping_cd varchar(50),
	user_cd varchar(50),
	public_type varchar(20),
	parent_cd varchar(50),
	cls_cd varchar(50),
	record_user_cd varchar(50),
	record_date varchar(19)
);

CREATE TABLE ispm_subuser_mng (
	user_cd varchar(50),
	sub_user_cd varchar(50),
	record_user_cd varchar(50),
	record_date varchar(19)
);

CREATE TABLE ispt_schdl (
	schdl_cd varchar(50),
	group_id varchar(50),
	user_cd varchar(50),
	faclt_res_cd varchar(50),
	op_flag varchar(20),
	title varchar(255),
	start_date varchar(19),
	finish_date varchar(19),
	explain varchar(2000),
	place varchar(255),
	trade_id varchar(50),
	customer_id varchar(50),
	owner_cd varchar(50),
	isout varchar(20),
	visible varchar(20),
	importance varchar(20),
	regular varchar(20),
	daily_ind varchar(20),
	record_user_cd varchar(50),
	record_date varchar(19),
	dly_id varchar(50),
	client_cd varchar(50)
);

CREATE TABLE ispt_faclt_res (
	faclt_res_cd varchar(50),
	faclt_cd varchar(50),
	res_purpose varchar(255),
	res_start_date varchar(19),
	res_end_date varchar(19),
	notes varchar(2000),
	cm_comp_name1 varchar(255),
	cm_rep_name1 varchar(255),
	cm_num1 varchar(255),
	res_user_cd varchar(50),
	record_user_cd varchar(50),
	record_date varchar(19),
	record_user_name varchar(255)
);

CREATE TABLE ispt_faclt_prs (
	faclt_res_cd varchar(50),
	present_user_cd varchar(50),
	record_user_cd varchar(50),
	record_date varchar(19)
);

-- bulletin and document generators
CREATE TABLE ispntcm_bulletin_cls (
	bulletin_cls_cd varchar(50),
	resource_cd varchar(50),
	bulletin_cls_name varchar(255),
	start_date varchar(19),
	end_date varchar(19),
	sort_key varchar(255),
	kind_flg varchar(255),
	record_user_cd varchar(50),
	record_date varchar(19),
	insert_mail_address varchar(255),
	insert_mail_account varchar(255),
	insert_mail_pswd varchar(255)
);

CREATE TABLE ispntcm_bulletin_cls_inclusion (
	parent_bulletin_cls_cd varchar(50),
	bulletin_cls_cd varchar(50),
	depth varchar(255),
	record_user_cd varchar(50),
	record_date varchar(19)
);

CREATE TABLE ispntct_bulletin_info (
	bulletin_cls_cd varchar(50),
	bulletin_info_cd varchar(50),
	thread_cd varchar(50),
	parent_cd varchar(50),
	article_cd varchar(50),
	title varchar(255),
	contents varchar(2000),
	insert_user_cd varchar(50),
	insert_user_name varchar(255),
	insert_date varchar(19),
	record_user_cd varchar(50),
	record_user_name varchar(255),
	record_date varchar(19)
);

CREATE TABLE ispt_file (
	file_cd varchar(50),
	article_cd varchar(50),
	physical_file_name varchar(255),
	logical_file_name varchar(255),
	notes varchar(2000),
	insert_user_cd varchar(50),
	insert_user_name varchar(255),
	insert_date varchar(19),
	record_user_cd varchar(50),
	record_user_name varchar(255),
	record_date varchar(19)
);

CREATE TABLE ispdocm_folder (
	folder_cd varchar(50),
	resource_cd varchar(50),
	folder_name varchar(255),
	str1 varchar(255),
	str2 varchar(255),
	str3 varchar(255),
	notes varchar(2000),
	sort_key varchar(255),
	insert_user_cd varchar(50),
	insert_user_name varchar(255),
	insert_date varchar(19),
	record_user_cd varchar(50),
	record_user_name varchar(255),
	record_date varchar(19),
	wkf_flag varchar(255)
);

CREATE TABLE ispdocm_folder_inclusion (
	folder_cd varchar(50),
	parent_folder_cd varchar(50),
	depth varchar(255),
	record_user_cd varchar(50),
	record_date varchar(19)
);

CREATE TABLE ispdocm_document (
	document_cd varchar(50),
	article_cd varchar(50),
	folder_cd varchar(50),
	document_name varchar(255),
	str1 varchar(255),
	str2 varchar(255),
	str3 varchar(255),
	notes varchar(2000),
	sort_key varchar(255),
	insert_user_cd varchar(50),
	insert_user_name varchar(255),
	insert_date varchar(19),
	record_user_cd varchar(50),
	record_user_name varchar(255),
	record_date varchar(19),
	exist_flag varchar(255)
);

CREATE TABLE ispdocm_wkf_flag (
	document_cd varchar(50),
	flag varchar(255),
	parameter_cd varchar(50),
	operate_type varchar(255)
);

CREATE TABLE ispdocm_reference (
	document_cd varchar(50),
	reference_cd varchar(50),
	record_user_cd varchar(50),
	record_date varchar(19)
);

-- business and daily-report generators
CREATE TABLE ispwrkm_time (
	work_time_kind varchar(255),
	work_time_cd varchar(50),
	work_time_name varchar(255),
	sort_key varchar(255),
	notes varchar(2000),
	record_date varchar(19),
	record_user_cd varchar(50)
);

CREATE TABLE ispwrkt_attend (
	user_cd varchar(50),
	attend_date varchar(19),
	work_cd varchar(50),
	wk_start_time varchar(255),
	wk_end_time varchar(255),
	wk_time varchar(255),
	notes varchar(2000),
	record_date varchar(19),
	record_user_cd varchar(50)
);

CREATE TABLE ispwrkt_attend_day (
	user_cd varchar(50),
	attend_date varchar(19),
	attend_no varchar(255),
	start_time varchar(255),
	end_time varchar(255),
	total_time varchar(255),
	business1_cd varchar(50),
	business2_cd varchar(50),
	record_date varchar(19),
	record_user_cd varchar(50)
);

CREATE TABLE ispwrkm_business1 (
	business_cd varchar(50),
	business_name varchar(255),
	sort_key varchar(255),
	notes varchar(2000),
	record_date varchar(19),
	record_user_cd varchar(50)
);

CREATE TABLE ispwrkm_business2 (
	business_cd varchar(50),
	business_name varchar(255),
	sort_key varchar(255),
	notes varchar(2000),
	record_date varchar(19),
	record_user_cd varchar(50)
);

CREATE TABLE ispwrkm_work (
	work_cd varchar(50),
	work_name varchar(255),
	work_type varchar(255),
	sort_key varchar(255),
	notes varchar(2000),
	record_date varchar(19),
	record_user_cd varchar(50)
);

CREATE TABLE isptrvt_expense (
	expense_cd varchar(50),
	user_cd varchar(50),
	attend_date varchar(19),
	reason varchar(2000),
	expense_cls_cd varchar(50),
	stay_expense varchar(255),
	daily_allowance varchar(255),
	notes varchar(2000),
	record_user_cd varchar(50),
	record_date varchar(19)
);

CREATE TABLE isptrvt_route (
	expense_cd varchar(50),
	route_number varchar(255),
	origin varchar(255),
	destination varchar(255),
	round_flag varchar(255),
	transportation varchar(255),
	route_expense varchar(255),
	record_user_cd varchar(50),
	record_date varchar(19)
);

CREATE TABLE sfam_dly_customer (
	customer_id varchar(50),
	customer_name varchar(255),
	customer_name_kana varchar(255),
	customer_name_eng varchar(255),
	top_company_cd varchar(50),
	company_cd varchar(50),
	telephone_number varchar(255),
	fax_number varchar(255),
	extension_number varchar(255),
	extension_fax_number varchar(255),
	country_cd varchar(50),
	zip_code varchar(255),
	address varchar(255),
	address2 varchar(255),
	email_address1 varchar(255),
	email_address2 varchar(255),
	url varchar(255),
	notes varchar(2000),
	listting_flg varchar(255),
	number_employees varchar(255),
	representative_name varchar(255),
	business_type varchar(255),
	sort_key varchar(255),
	record_user_cd varchar(50),
	record_date varchar(19)
);

CREATE TABLE sfam_dly_customer_sub (
	customer_id varchar(50),
	str_01 varchar(255),
	str_02 varchar(255),
	str_03 varchar(255),
	str_04 varchar(255),
	str_05 varchar(255),
	str_06 varchar(255),
	str_07 varchar(255),
	str_08 varchar(255),
	str_09 varchar(255),
	str_10 varchar(255),
	num_01 varchar(255),
	num_02 varchar(255),
	num_03 varchar(255),
	num_04 varchar(255),
	num_05 varchar(255),
	article_cd varchar(50),
	insert_user_cd varchar(50),
	insert_date varchar(19),
	record_user_cd varchar(50),
	record_date varchar(19),
	record_count varchar(255)
);

CREATE TABLE sfam_custom_properties (
	article_cls_cd varchar(50),
	language_cls varchar(255),
	str_01_name varchar(255),
	str_02_name varchar(255),
	str_03_name varchar(255),
	str_04_name varchar(255),
	str_05_name varchar(255),
	str_06_name varchar(255),
	str_07_name varchar(255),
	str_08_name varchar(255),
	str_09_name varchar(255),
	str_10_name varchar(255),
	num_01_name varchar(255),
	num_02_name varchar(255),
	num_03_name varchar(255),
	num_04_name varchar(255),
	num_05_name varchar(255),
	str_01_flag varchar(255),
	str_02_flag varchar(255),
	str_03_flag varchar(255),
	str_04_flag varchar(255),
	str_05_flag varchar(255),
	str_06_flag varchar(255),
	str_07_flag varchar(255),
	str_08_flag varchar(255),
	str_09_flag varchar(255),
	str_10_flag varchar(255),
	num_01_flag varchar(255),
	num_02_flag varchar(255),
	num_03_flag varchar(255),
	num_04_flag varchar(255),
	num_05_flag varchar(255),
	insert_user_cd varchar(50),
	insert_user_name varchar(255),
	insert_date varchar(19),
	record_user_cd varchar(50),
	record_user_name varchar(255),
	record_date varchar(19),
	record_count varchar(255)
);

CREATE TABLE sfat_dly_salesman (
	customer_id varchar(50),
	user_cd varchar(50),
	record_user_cd varchar(50),
	record_date varchar(19)
);

CREATE TABLE sfat_dly_client (
	customer_id varchar(50),
	user_cd varchar(50),
	record_user_cd varchar(50),
	record_date varchar(19)
);

CREATE TABLE sfam_initial (
	keyword varchar(50),
	app_cd varchar(50),
	value varchar(2000),
	notes varchar(2000),
	record_user_cd varchar(50),
	record_date varchar(19)
);

CREATE TABLE ispt_article (
	article_cd varchar(50)
);

CREATE TABLE sfat_dly_daily (
	dly_id varchar(50),
	article_cd varchar(50),
	real_start_date varchar(19),
	real_finish_date varchar(19),
	report varchar(2000),
	trade_id varchar(50),
	sales_step_id varchar(50),
	order_schdl_date varchar(19),
	next_view_date varchar(19),
	target_price_sum varchar(255),
	item_name varchar(255),
	importance varchar(255),
	insert_user_cd varchar(50),
	insert_user_name varchar(255),
	insert_date varchar(19),
	record_user_cd varchar(50),
	record_user_name varchar(255),
	record_date varchar(19)
);

CREATE TABLE sfat_dly_comment_detail (
	dly_id varchar(50),
	user_cd varchar(50),
	user_name varchar(255),
	comment_date varchar(19),
	comment_detail varchar(2000),
	comment_num varchar(255),
	comment_confirm varchar(255),
	insert_user_cd varchar(50),
	insert_date varchar(19),
	record_user_cd varchar(50),
	record_date varchar(19)
);
