-- Config rows that the provider and the api read, each in the form its reader parses.
-- loanLimit: lending switch: status 1 open, 0 closed (set by the LianLian balance check)
-- lianlian_balance_limit: LianLian balance threshold in yuan
-- sms_type: SMS channel: 1 Submail templates, 0 the dev channel
-- sms_time: minutes a verification code stays valid, shown in the SMS
-- sms_project_register: Submail template of the register code
-- sms_project_auth: Submail template of the other codes
-- loansDto: daily management fee and interest, in 1/10000
-- OnlineAuthConfig: Huabei limit (yuan) to loan limit, ascending
-- realNameAuthConfig: real-name risk rules: age range, "text,gender@..." rejections
-- jumpUrl: page the app jumps to
-- alipay_auto: 1: analyse the Alipay data automatically
-- outher_loan_platform_count: most borrowing records on other platforms
-- index_img: home page image
-- emergency_contact_limit: an emergency contact must have been called more often than this
-- auto_release: 1: approved loans are disbursed automatically
INSERT INTO config (config_key, config_value, status) VALUES
 ('loanLimit', '1', 1),
 ('lianlian_balance_limit', '1000', 1),
 ('sms_type', '1', 1),
 ('sms_time', '30', 1),
 ('sms_project_register', 'REG001', 1),
 ('sms_project_auth', 'AUTH001', 1),
 ('loansDto', '{"totUp":50,"dailyInterest":10}', 1),
 ('OnlineAuthConfig', '[{"flowerLimit":500,"loanLimit":500},{"flowerLimit":2000,"loanLimit":1000},{"flowerLimit":5000,"loanLimit":1500}]', 1),
 ('realNameAuthConfig', '{"frontAge":18,"afterAge":55,"provincialSex":"","nationSex":""}', 1),
 ('jumpUrl', '{"jumpUrl":"http://127.0.0.1:8080/"}', 1),
 ('alipay_auto', '1', 1),
 ('outher_loan_platform_count', '3', 1),
 ('index_img', 'http://127.0.0.1:8080/img/index.png', 1),
 ('emergency_contact_limit', '3', 1),
 ('auto_release', '1', 1);
