-- Schema of the microfinance database, shared by the provider (002) and the api (003/004).
-- MySQL syntax that MariaDB and H2 (MODE=MySQL) both accept; MyBatis Generator derives the
-- domain classes of both programs from it at build time.

CREATE TABLE activity (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  status INT DEFAULT 0
);

CREATE TABLE address_book (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT,
  customer_name VARCHAR(64),
  customer_phone VARCHAR(32),
  contact_num VARCHAR(64),
  contact_name VARCHAR(128),
  region VARCHAR(128),
  contact_times INT DEFAULT 0,
  effective_contact_times INT DEFAULT 0,
  effective_contact_time INT DEFAULT 0,
  status INT DEFAULT 0
);

CREATE TABLE agent (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  commission DOUBLE NOT NULL DEFAULT 0
);

CREATE TABLE agent_ommission (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  agent_id INT,
  customer_id INT,
  money DOUBLE NOT NULL DEFAULT 0
);

CREATE TABLE alipay_account (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  app_id VARCHAR(64),
  status INT DEFAULT 0,
  private_key BLOB,
  public_key BLOB
);

CREATE TABLE alipay_auth (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT,
  customer_name VARCHAR(64),
  customer_phone VARCHAR(32),
  alipay_account VARCHAR(128),
  alipay_password VARCHAR(128),
  task_id VARCHAR(128),
  mapping_id VARCHAR(128),
  event VARCHAR(64),
  alipay_userid VARCHAR(64),
  user_name VARCHAR(64),
  email VARCHAR(128),
  phone_number VARCHAR(32),
  gender VARCHAR(16),
  idcard_number VARCHAR(32),
  taobao_id VARCHAR(64),
  certified VARCHAR(16),
  register_time VARCHAR(32),
  yue BIGINT,
  yeb BIGINT,
  zcb BIGINT,
  fund BIGINT,
  cjb BIGINT,
  taolicai BIGINT,
  huabai_limit BIGINT,
  approve_user_id VARCHAR(32),
  pass_date DATETIME,
  remark VARCHAR(512),
  status INT DEFAULT 0
);

CREATE TABLE approval (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT,
  item_id INT,
  type INT,
  title VARCHAR(128),
  remark VARCHAR(512),
  status INT DEFAULT 0
);

CREATE TABLE bank_card_auth (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT,
  customer_name VARCHAR(64),
  customer_phone VARCHAR(32),
  bank_name VARCHAR(128),
  bank_number VARCHAR(64),
  bank_phone VARCHAR(32),
  pass_date DATETIME,
  remark VARCHAR(512),
  status INT DEFAULT 0
);

CREATE TABLE black_list (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  phone VARCHAR(32)
);

CREATE TABLE config (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  config_key VARCHAR(64),
  config_value VARCHAR(4000),
  status INT DEFAULT 0
);

CREATE TABLE customer (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  phone VARCHAR(32),
  password VARCHAR(128),
  name VARCHAR(64),
  id_card VARCHAR(32),
  gender VARCHAR(16),
  age INT,
  head_image VARCHAR(512),
  loan_limit DOUBLE NOT NULL DEFAULT 0,
  loan_use DOUBLE NOT NULL DEFAULT 0,
  loan_times INT DEFAULT 0,
  is_black INT DEFAULT 0,
  agent_id INT,
  agent_commission_strategies INT,
  active_time DATETIME,
  auth_pass_time DATETIME,
  last_login_time DATETIME(3),
  status INT DEFAULT 0
);

CREATE TABLE emergency_contact (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customerid INT,
  name VARCHAR(64),
  phone VARCHAR(32),
  relationship VARCHAR(32)
);

CREATE TABLE external_order_bankcard_auth (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT,
  ret_code VARCHAR(32),
  ret_msg VARCHAR(255),
  message VARCHAR(4000),
  status INT DEFAULT 0
);

CREATE TABLE external_order_carrier_auth (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT
);

CREATE TABLE external_order_real_name_auth (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT,
  order_no VARCHAR(64),
  auth_result VARCHAR(16),
  message VARCHAR(4000),
  status INT DEFAULT 0
);

CREATE TABLE late_fee (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT,
  loan_id INT,
  fee DOUBLE NOT NULL DEFAULT 0,
  fee_type INT,
  status INT DEFAULT 0
);

CREATE TABLE loan (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT,
  customer_name VARCHAR(64),
  customer_phone VARCHAR(32),
  order_no VARCHAR(64),
  apply_money DOUBLE NOT NULL DEFAULT 0,
  release_money DOUBLE NOT NULL DEFAULT 0,
  late_fee DOUBLE NOT NULL DEFAULT 0,
  loan_reduce DOUBLE NOT NULL DEFAULT 0,
  approve_user_id INT,
  linked_loan_id INT,
  sign_url VARCHAR(512),
  release_time DATETIME,
  start_time DATETIME,
  end_time DATETIME,
  repayment_time DATETIME,
  remark VARCHAR(512),
  status INT DEFAULT 0
);

CREATE TABLE operator (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT,
  phone VARCHAR(32),
  task_id VARCHAR(128),
  status INT DEFAULT 0
);

CREATE TABLE operator_bill (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT,
  status INT DEFAULT 0
);

CREATE TABLE operator_index (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT,
  status INT DEFAULT 0
);

CREATE TABLE order_alipay_repayment (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT,
  loan_id INT,
  order_no VARCHAR(64),
  money DOUBLE NOT NULL DEFAULT 0,
  type INT,
  app_id VARCHAR(64),
  buyer_app_id VARCHAR(64),
  buyer_logon_id VARCHAR(128),
  trade_no VARCHAR(64),
  trade_status VARCHAR(32),
  seller_id VARCHAR(64),
  seller_email VARCHAR(128),
  notify_id VARCHAR(128),
  json VARCHAR(4000),
  status INT DEFAULT 0
);

CREATE TABLE order_lianlian_pay (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT,
  loan_id INT,
  order_no VARCHAR(64),
  card_no VARCHAR(64),
  acct_name VARCHAR(64),
  money DOUBLE NOT NULL DEFAULT 0,
  info_order VARCHAR(255),
  memo VARCHAR(255),
  ret_code VARCHAR(16),
  ret_msg VARCHAR(255),
  oid_partner VARCHAR(32),
  oid_paybill VARCHAR(64),
  confirm_code VARCHAR(64),
  result_pay VARCHAR(32),
  settle_date VARCHAR(32)
);

CREATE TABLE order_lianlian_repayment (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT,
  loan_id INT,
  order_no VARCHAR(64),
  money DOUBLE NOT NULL DEFAULT 0,
  type INT,
  oid_partner VARCHAR(32),
  oid_paybill VARCHAR(64),
  bank_code VARCHAR(32),
  pay_type VARCHAR(16),
  result_pay VARCHAR(32),
  settle_date VARCHAR(32),
  json VARCHAR(4000),
  status INT DEFAULT 0
);

CREATE TABLE real_name_auth (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT,
  phone VARCHAR(32),
  name VARCHAR(64),
  id_card VARCHAR(32),
  id_city VARCHAR(255),
  age INT,
  gender VARCHAR(16),
  nation VARCHAR(32),
  validity_period VARCHAR(64),
  front_pic VARCHAR(512),
  back_pic VARCHAR(512),
  hand_pic VARCHAR(512),
  approve_user_id INT,
  pass_date DATETIME,
  remark VARCHAR(512),
  status INT DEFAULT 0
);

CREATE TABLE receive (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  customer_id INT,
  loan_id INT,
  loan_start_time DATETIME,
  loan_end_time DATETIME,
  receive_principal DOUBLE NOT NULL DEFAULT 0,
  receive_interest DOUBLE NOT NULL DEFAULT 0,
  receive_late_fee DOUBLE NOT NULL DEFAULT 0,
  receive_total DOUBLE NOT NULL DEFAULT 0,
  business_type INT,
  payment_type INT,
  business_no VARCHAR(64),
  out_order_no VARCHAR(64),
  pay_time DATETIME,
  remark VARCHAR(512),
  status INT DEFAULT 0
);

CREATE TABLE release_record (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  loan_id INT,
  customer_id INT,
  order_no VARCHAR(64),
  release_money DOUBLE NOT NULL DEFAULT 0,
  remark VARCHAR(512),
  status INT DEFAULT 0
);

CREATE TABLE verify_code (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  phone VARCHAR(2000),
  code VARCHAR(16),
  type INT,
  sms_type INT,
  remark VARCHAR(2000),
  status INT DEFAULT 0
);

CREATE TABLE version_information (
  id INT AUTO_INCREMENT PRIMARY KEY,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME,
  customer_id INT,
  brand VARCHAR(64),
  phone_type VARCHAR(64),
  phone_version_number VARCHAR(64),
  software_version_number VARCHAR(64)
);
